/*
 * Creates one MdidSdk implementation by class name through reflection and caches it in a static
 * map keyed by that name, so later calls return the same instance. The class needs an accessible
 * no-argument constructor. Lookup or construction failures are logged and return null, which is
 * not cached, so every later call tries again.
 */
package reflect;

import android.util.Log;

import java.util.HashMap;

import soldavio.mdid.MdidSdk;

/**
 * 反射获取MdidSdk
 */
public class MdidSdkLoader {

    public static HashMap<String, Object> instances = new HashMap<String, Object>();

    // 反射获取实例的方法
    public static MdidSdk getMdidSdk() {

        // 通过完全限定类名获取Class对象
        String clazzName = "com.soldavio.okjoysdk.utils.mdid.SoldaVioMdidSdkImp";
        if (instances.get(clazzName) != null) {
            return (MdidSdk) instances.get(clazzName);
        }

        Object obj = null;
        Class<?> clazz = null;

        try {

            clazz = Class.forName(clazzName);
            obj = clazz.newInstance();

        } catch (ClassNotFoundException e) {

            Log.e("SoldaVioReflectHelper", "getSdkWithReflect: " + e.getMessage());
        } catch (IllegalAccessException e) {

            Log.e("SoldaVioReflectHelper", "getSdkWithReflect: " + e.getMessage());
        } catch (InstantiationException e) {

            Log.e("SoldaVioReflectHelper", "getSdkWithReflect: " + e.getMessage());
        }

        // 必须强转
        MdidSdk sdk = clazz == null ? null : (MdidSdk) obj;
        if (sdk == null) {
            return null;
        }

        instances.put(clazzName, sdk);

        return sdk;
    }
}
