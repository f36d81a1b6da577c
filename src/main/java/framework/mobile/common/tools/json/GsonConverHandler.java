/*
 * Converts objects to and from JSON with Gson, writing and parsing dates in a fixed pattern. A
 * single Gson built in the constructor serves the plain methods. The overloads taking a date
 * pattern build a fresh Gson for that call, falling back to the default pattern when given null.
 */
package framework.mobile.common.tools.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * @Title:         GsonConverHandler.java
 * @Description:   Gson转换json处理
 *
 */
public class GsonConverHandler implements IConvertHandler {
    /**
     * 默认的时间格式化样式
     */
    public final static String DEFAULT_DATE_PATTERN = "yyyy-MM-dd HH:mm:ss SSS";
    /**
     * Built once per handler with the default date pattern and reused by the methods that take no
     * pattern.
     */
    private Gson gson = null;

    public GsonConverHandler(){
        GsonBuilder gb = new GsonBuilder();
        gb.setDateFormat(DEFAULT_DATE_PATTERN);
        gson = gb.create();
    }

    /**
     * {@inheritDoc}
     */
    public  <T> String writeValueAsString(T obj){
        return gson.toJson(obj);
    }

    /**
     * {@inheritDoc}
     */
    public <T> String writeValueAsString(T obj, String datePattern){
        // Unlike the single-argument overload, a null object is rejected here instead of being
        // handed to Gson.
        if(obj==null)
            throw new NullPointerException("参数[obj]不能为null");
        if(datePattern==null)
            datePattern=DEFAULT_DATE_PATTERN;
        GsonBuilder gb = new GsonBuilder();
        gb.setDateFormat(datePattern);
        // This local Gson shadows the field, so the given pattern affects only this call.
        Gson gson = gb.create();
        return gson.toJson(obj);
    }
    /**
     * {@inheritDoc}
     */
    public <T> T readValue(String content, Class<T> valueType){
        return gson.fromJson(content, valueType);
    }

    /**
     * {@inheritDoc}
     */
    public Object readValue(String content, Type valueType){
        return gson.fromJson(content, valueType);
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    public Object readValue(String content, Type valueType, String datePattern){
        if(datePattern==null)
            datePattern=DEFAULT_DATE_PATTERN;
        GsonBuilder gb = new GsonBuilder();
        gb.setDateFormat(datePattern);
        Gson gson = gb.create();
        return gson.fromJson(content, valueType);

    }

}
