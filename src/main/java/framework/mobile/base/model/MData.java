/*
 * Holds one response's flag, result and exception as plain fields. Because the exception is
 * transient, a deserialized copy has a null exception whatever the original held.
 */
package framework.mobile.base.model;

/**
 * 接口返回数据的默认实现
 */
public class MData<T> implements IMData<T> {
	private String flag;
	private T result;
	/** 调用异常只在运行时有效，不参与序列化 **/
	private transient Throwable exception;

	public MData() {
	}

	public MData(String flag) {
		this.flag = flag;
	}

	public String getFlag() {
		return flag;
	}

	public T getResult() {
		return result;
	}

	public void setResult(T result) {
		this.result = result;
	}

	public Throwable getException() {
		return exception;
	}

	public void setException(Throwable exception) {
		this.exception = exception;
	}
}
