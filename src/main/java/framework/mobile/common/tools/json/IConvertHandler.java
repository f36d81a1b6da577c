/*
 * Declares JSON conversion both ways: from an object to text, and from text to a class or a
 * reflective Type.
 */
package framework.mobile.common.tools.json;

import java.lang.reflect.Type;

/**
 * @Title:         IConvertHandler.java
 * @Description:   json转换处理器接口
 */
public interface IConvertHandler {

    <T> String writeValueAsString(T obj);

    <T> T readValue(String content, Class<T> valueType);

    Object readValue(String content, Type valueType);
}
