package framework.mobile.common.tools.json;

import java.lang.reflect.Type;

/**
 * @Title:         JsonConvertUtils.java
 * @Description:   json转换工具
 */

public class JsonConvertUtils {
    /**
     * JSON实现库<br>
     * 0为google实现的GSON<br>
     */
    private static int JSON_LIB = 0;

    /**
     * 将Pojo对象序列化成Json
     * @param objValue Object
     * @return String
     */
    public static String writeValueAsString(Object objValue){
        IConvertHandler convert = getConvertHandler();
        // Uses the handler's default date pattern; there is no way to pass a custom pattern
        // through this class.
        return convert.writeValueAsString(objValue);
    }


    /**
     * 将Json反序列成指定类的Pojo
     * @param content json格式化的字符串
     * @param valueType 目标类
     * @return
     */
    public static <T> T readValue(String content, Class<T> valueType){
        IConvertHandler convert = getConvertHandler();
        return convert.readValue(content, valueType);
    }

    /**
     * 将Json反序列成Pojo
     * @param content json格式化的字符串
     * @param valueType {@link java.lang.reflect.Type finalType}
     * @return
     */
    public static Object readValue(String content, Type valueType){
        IConvertHandler convert = getConvertHandler();
        return convert.readValue(content, valueType);
    }

    /**
     * 获取当前Json库的处理器
     * @return
     */
    private static IConvertHandler getConvertHandler(){
        IConvertHandler convert = null;
        // JSON_LIB is private and never reassigned here, so case 0 applies. A new handler, with a
        // new Gson, is built on every call and nothing is cached.
        switch(JSON_LIB){
            case 0:
                convert = new GsonConverHandler();
                break;
            // TODO: 添加其他的实现
            case 1:
            case 2:
                break;
            default:
                convert = new GsonConverHandler();
                break;
        }
        return convert;
    }

}
