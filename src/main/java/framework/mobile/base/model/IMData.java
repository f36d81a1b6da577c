/*
 * Describes a response with a flag string, a typed result and a runtime exception slot.
 */
package framework.mobile.base.model;

/**
 * 接口返回数据：标志、结果和调用异常
 */
public interface IMData<T> {

	String getFlag();

	T getResult();

	void setResult(T result);

	Throwable getException();

	void setException(Throwable exception);
}
