/*
 * Resolves app resources by name at run time through a static Context that init must set first;
 * until then every lookup throws NullPointerException. Each name lookup passes the name, a
 * resource type and the context's package to Resources.getIdentifier, which returns 0 when nothing
 * matches. The getDrawable overloads turn names or ids into Drawable objects using the call that
 * suits the API level. Styleable arrays are read by reflection from the generated R class instead.
 */
package com.fensatia.proxy.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;

public class ResourceUtil {
    private  volatile static ResourceUtil _instance;
    /**
     * Stored exactly as init receives it, without switching to the application context, and kept
     * for as long as the class is loaded.
     */
    private static Context mContext;
    /**
     * Shared scratch value for the pre-API-16 drawable path, guarded by the class lock.
     */
    static  TypedValue sTempValue;



    /**
     * A later call replaces the stored context for every lookup.
     */
    public static void init(Context context){
        mContext=context;

    }



    public static String getPackageName() {
        return  mContext.getPackageName();
    }



    /**
     * Returns 0 for an unknown name, and callers must check for that before inflating or finding
     * views.
     */
    public static int getResIdByName(String name) {
        return mContext.getResources().getIdentifier(name, "id", mContext.getPackageName());
    }

    public static int getResStringByName(String name) {
        return mContext.getResources().getIdentifier(name, "string", mContext.getPackageName());
    }

    public static int getResLayoutByName(String name) {
        return mContext.getResources().getIdentifier(name, "layout", mContext.getPackageName());
    }

    public static int getResDrawableByName(String name) {
        return mContext.getResources().getIdentifier(name, "drawable", mContext.getPackageName());
    }

    public static int getResColorByName(String name) {
        return mContext.getResources().getIdentifier(name, "color", mContext.getPackageName());
    }

    public static int getResAttrByName(String name) {
        return mContext.getResources().getIdentifier(
                name, "attr", mContext.getPackageName());
    }

    public static int getResStyleByName(String name) {
        return mContext.getResources().getIdentifier(name, "style", mContext.getPackageName());
    }

    public static int getResAnimByName(String name) {
        return mContext.getResources().getIdentifier(name, "anim", mContext.getPackageName());
    }

    public static int getResArrayByName(String name) {
        return mContext.getResources().getIdentifier(name, "array", mContext.getPackageName());
    }

    public static int getResDimenByName(String name) {
        return mContext.getResources().getIdentifier(name, "dimen", mContext.getPackageName());
    }

    public static int getResMenuByName(String name) {
        return mContext.getResources().getIdentifier(name, "menu", mContext.getPackageName());
    }

    public static int getResAnimatorByName(String name) {
        return mContext.getResources().getIdentifier(name, "animator", mContext.getPackageName());
    }

    public static int getResRawByName(String name) {
        return mContext.getResources().getIdentifier(name, "raw", mContext.getPackageName());
    }

    /**
     * Reads the named array of attribute ids from the app's R.styleable: a styleable is no resource
     * that getIdentifier could find. Returns null on any failure, including a name that does not
     * resolve.
     */
    public static int[] getResStyleableByName(String name) {
        try {
            // The binary name "R$styleable" is what Class.forName needs for the nested styleable
            // class of the app's own package.
            return (int[]) Class.forName(mContext.getPackageName() + ".R$styleable").getField(name).get(null);
        }catch(Exception ex) {
            LogUtil.e("Gamble_Common",ex.toString());
        }
        return null;
    }

    public static int getResIntegerByName(String name) {
        return mContext.getResources().getIdentifier(name, "integer", mContext.getPackageName());
    }

    public static int getResBoolByName(String name) {
        return mContext.getResources().getIdentifier(name, "bool", mContext.getPackageName());
    }

    public static int getResFractionByName(String name) {
        return mContext.getResources().getIdentifier(name, "fraction", mContext.getPackageName());
    }

    public static int getResPluralsByName(String name) {
        return mContext.getResources().getIdentifier(name, "plurals", mContext.getPackageName());
    }

    public static int getResInterpolatorByName(String name) {
        return mContext.getResources().getIdentifier(name, "interpolator", mContext.getPackageName());
    }

    public static int getResMipmapByName(String name) {
        return mContext.getResources().getIdentifier(name, "mipmap", mContext.getPackageName());
    }

    public static int getResXmlByName(String name) {
        return mContext.getResources().getIdentifier(name, "xml", mContext.getPackageName());
    }

    //Font 8.0才支持
    public static int getResFontByName(String name) {
        return mContext.getResources().getIdentifier(name, "font", mContext.getPackageName());
    }

    /**
     * The name is resolved to a drawable id first. An unknown name gives id 0, for which the
     * platform throws Resources.NotFoundException; that exception is caught, so null is returned.
     */
    public static Drawable getDrawable(String resourceName) {
        Drawable drawable =null;
        try {
            // From API 21, Context.getDrawable applies the context's theme; API 16 to 20 use the
            // unthemed Resources.getDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable =mContext.getDrawable(getResDrawableByName(resourceName));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                drawable =mContext.getResources().getDrawable(getResDrawableByName(resourceName));
            } else {
                // Below API 16, getValue resolves references so that an alias yields its final
                // resourceId. The lock serializes use of the shared sTempValue.
                synchronized(ResourceUtil.class) {
                    if (sTempValue == null) {
                        sTempValue = new TypedValue();
                    }
                    mContext.getResources().getValue(getResDrawableByName(resourceName), sTempValue, true);
                    drawable =mContext.getResources().getDrawable(sTempValue.resourceId);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return  drawable;
    }



    /**
     * Takes the id directly but follows the same API branches. Exceptions are printed to the stack
     * trace rather than sent through LogUtil, and null is returned.
     */
    public static Drawable getDrawable(int resourceId) {
        Drawable drawable =null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable =mContext.getDrawable(resourceId);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                drawable =mContext.getResources().getDrawable(resourceId);
            } else {
                synchronized(ResourceUtil.class) {
                    if (sTempValue == null) {
                        sTempValue = new TypedValue();
                    }
                    mContext.getResources().getValue(resourceId, sTempValue, true);
                    drawable =mContext.getResources().getDrawable(sTempValue.resourceId);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return  drawable;
    }

}
