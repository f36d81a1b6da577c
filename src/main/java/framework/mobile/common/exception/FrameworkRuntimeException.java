/*
 * An exception carrying a string error code alongside the usual message and cause; any constructor
 * or the setter sets the code. logError prints the stack trace and logs the exception tagged with
 * the class and method where it was created.
 */
package framework.mobile.common.exception;

import framework.mobile.common.tools.log.Logs;

/**
 * 系统运行异常
 * 
 */
public class FrameworkRuntimeException extends Exception
{
	private static final long serialVersionUID = -5957059410743041631L;

	protected String errorCode = null;

	public FrameworkRuntimeException(String errorCode)
	{
		this.errorCode = errorCode;
	}

	public FrameworkRuntimeException(String errorCode, String errorMessage)
	{
		super(errorMessage);
		this.errorCode = errorCode;
	}

	public FrameworkRuntimeException(String errorCode, String errorMessage, Throwable exception)
	{
		super(errorMessage, exception);
		this.errorCode = errorCode;
	}

	public FrameworkRuntimeException(String errorCode, Throwable exception)
	{
		super(exception);
		this.errorCode = errorCode;
	}

	public void logError()
	{
		this.printStackTrace();
		// Element 0 is the frame where this exception was constructed, because the trace is filled
		// in at creation.
		StackTraceElement source = this.getStackTrace()[0];
		String sourceMethod = source.getClassName() + "." + source.getMethodName();
		Logs.e("信息源方法：" + sourceMethod, this);
	}

	public String getErrorCode()
	{
		return errorCode;
	}

	public void setErrorCode(String errorCode)
	{
		this.errorCode = errorCode;
	}

}
