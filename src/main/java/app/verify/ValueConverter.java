/*
 * Static adapters that cast an Object argument to String or File, or take a primitive, pass it to
 * a UrlParamHelper or RequestUrlHelper method and return that result.
 */
package app.verify;

import cn.zenrevik.base.http.ok.UrlParamHelper;
import cn.zenrevik.changtingkit.verify.RequestUrlHelper;

import java.io.File;

public class ValueConverter {

    public static int mode = 91;

    public static  String toStr(Object obj){return UrlParamHelper.convertText((String) obj);}
    /**
     * Derived from RequestUrlHelper.keyValue, so it tracks that shared field.
     */
    public static int getFlag(){return RequestUrlHelper.keyValue ^ 0x2c1;}
    public static int toInt(Object obj){return RequestUrlHelper.textToInt((String) obj);}
    public static Boolean toBoolean(boolean bool){return RequestUrlHelper.boxBoolean(bool);}
    public static byte [] toBytes(Object obj){return RequestUrlHelper.textToBytes((String )obj);}
    public static File toFile(Object obj){return RequestUrlHelper.resolveFile((File) obj);}
}
