/*
 * Builds JSON bodies for the license check, the scan report and the device-model check, posts them
 * with HttpURLConnection, and returns the replies as strings. Endpoint URLs are mutable static
 * strings made from HEAD_URL, a base host, PLUGIN_URL and a path. The setScanUrl methods rebuild
 * them at run time, so each request uses whichever base was set last. The two transport helpers
 * fail differently: submitData returns null for non-200 replies and rethrows exceptions unchecked,
 * while submitPostStringData returns the status code or an "err: " message as text. Request fields
 * come from shared static state in Constants.
 */
package com.priberio.decode.network;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.priberio.decode.R;
import com.priberio.decode.configuration.Constants;
import com.priberio.decode.network.pojo.NewProduct;
import com.priberio.decode.network.pojo.Product;
import com.priberio.decode.utils.LanguageUtils;
import com.priberio.decode.utils.log.Log2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public final class HttpDataHleper {
    private static final String SCAN = "scan";
    private static final String TAG = "HttpDataHleper";
    private static final String HEAD_URL = "http://";

    public static enum RequestMethod {
        GET, POST
    }

    /**
     * Selector values for setScanUrl(int, Context), choosing among the three base-host strings
     * below.
     */
    private static final int OUT = 0;
    private static final int INT = 1;
    private static final int TEST = 2;
    private static final String PLUGIN_URL = "/plugins/";
    private static String OUT_URL = "";
    private static String IN_URL = "";
    private static String TEST_URL = "";

    private static final String CHECKSDK = "checksdk";

    /**
     * Static initializers run in order, so the URL fields below take BASR_URL's value at class
     * load. Reassigning BASR_URL later affects them only when they are rebuilt.
     */
    private static String BASR_URL = OUT_URL;

    public static String SDKCHECKHTTPURL = HEAD_URL + BASR_URL + PLUGIN_URL + CHECKSDK;

    public static String SCANQUERYHTTPURL = HEAD_URL + BASR_URL + PLUGIN_URL + SCAN;

    /**
     * Neither setScanUrl overload rebuilds this URL, so it keeps the base it had at class load.
     */
    public static String CHECK_MECHINE_MODEL_URL = HEAD_URL + BASR_URL + PLUGIN_URL + "/ncompatibleModel/check";

    /**
     * Switches the base only when the app's package name is in R.array.apps_package_name;
     * otherwise it returns false and changes nothing. Only SCANQUERYHTTPURL is rebuilt here, so
     * SDKCHECKHTTPURL keeps its previous base. An unknown type leaves BASR_URL unchanged but still
     * rebuilds the URL and returns true.
     */
    public static boolean setScanUrl(int type, Context context) {
        if (isPriberioKeyOk(context)) {
            switch (type) {
                case OUT:
                    BASR_URL = OUT_URL;
                    break;
                case INT:
                    BASR_URL = IN_URL;
                    break;
                case TEST:
                    BASR_URL = TEST_URL;
                    break;
            }
            SCANQUERYHTTPURL = HEAD_URL + BASR_URL + PLUGIN_URL + SCAN;
            return true;
        }
        return false;
    }

    /**
     * The parameter hides the static BASR_URL, which stays untouched. Both the scan and check URLs
     * are rebuilt from the argument with no package check, and the method always returns true.
     */
    public static boolean setScanUrl(String BASR_URL, Context context) {
        HttpDataHleper.SCANQUERYHTTPURL = HEAD_URL + BASR_URL + PLUGIN_URL + SCAN;
        HttpDataHleper.SDKCHECKHTTPURL = HEAD_URL + BASR_URL + PLUGIN_URL + CHECKSDK;
        Log2.print(TAG, "" + SCANQUERYHTTPURL);
        return true;
    }


    /**
     * Needs an exact string match of the package name; a null or empty name gives false.
     */
    private static boolean isPriberioKeyOk(Context context) {
        String packageName = context.getPackageName();
        if (packageName != null && !packageName.equals("")) {
            String[] stringArray = context.getResources().getStringArray(R.array.apps_package_name);
            for (String str : stringArray) {
                if (str.equals(packageName)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }


    /**
     * Returns true when str has at least one character, and false for null or empty.
     */
    @SuppressWarnings("unused")
    public static boolean isEmptyString(String str) {
        return (str == null || str.length() <= 0) ? false : true;
    }

    /**
     * Returns null without any request if either argument is null. Any exception, including one
     * rethrown from submitData, is caught; submitPostStringData is still null at that point, so
     * the result is null.
     */
    public static String sdkCheck(String packageName, String suntehckey) {
        if (packageName == null || suntehckey == null) {
            return null;
        }
        String submitPostStringData = null;
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("packagename", packageName);
            jSONObject.put("suntechkey", suntehckey);
            jSONObject.put("ostype", "0");
            // Writes "-1" back into the shared Constants.userName, so later requests send it too.
            if (Constants.userName == null || Constants.userName.length() == 0) {
                Constants.userName = "-1";
            }
            jSONObject.put("userid", Constants.userName);
            jSONObject.put("addr", Constants.address);
            jSONObject.put("timestamp", System.currentTimeMillis() + "");
            jSONObject.put("imei", Constants.imei);
            jSONObject.put("model", Constants.model);
            jSONObject.put("osversion", Constants.osVersion);
            jSONObject.put("lang", Locale.getDefault().getLanguage());
            // A coordinate of -1 is sent as an empty string instead of a number.
            jSONObject.put("lon", Constants.longitude == -1 ? "" : Constants.longitude);
            jSONObject.put("lat", Constants.latitude == -1 ? "" : Constants.latitude);
            String sendString = jSONObject.toString();
            Log2.print(TAG, "" + SDKCHECKHTTPURL);
            Log2.print(TAG, "params:" + sendString);
            // A non-200 reply makes submitData return null, which becomes this method's result.
            submitPostStringData = submitData(SDKCHECKHTTPURL, sendString, null, RequestMethod.POST.name(), "UTF-8", "application/json");
            Log2.print(TAG, "http result:" + submitPostStringData);
            return submitPostStringData;
        } catch (Exception e) {
            e.printStackTrace();
            return submitPostStringData;
        }
    }

    /**
     * Posts an already built JSON string to the scan endpoint; any failure, thrown or caught,
     * yields null.
     */
    public static String sendCodeInformation(String str) {
        String strResult = null;
        try {
            Log2.print(TAG, "SCANQUERYHTTPURL:" + SCANQUERYHTTPURL);
            strResult = submitData(SCANQUERYHTTPURL, str, null, RequestMethod.POST.name(), "UTF-8", "application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strResult;
    }

    /**
     * Uses submitPostStringData, so a failure returns status digits or "err: ..." instead of null.
     * Callers must tell these apart from a JSON body.
     */
    public static String checkMachineModel(String brand, String model, String osType) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("brand", brand);
        jsonObject.put("model", model);
        jsonObject.put("ostype", osType);
        String s = jsonObject.toString();
        return submitPostStringData(CHECK_MECHINE_MODEL_URL, s, null, "UTF-8", "application/json", "application/json", null);
    }

    /**
     * Uses 30-second connect and read timeouts. Entries in map are set after Content-Type and
     * Accept, and setRequestProperty replaces values, so map can override both. getResponseCode is
     * what sends the written body and waits for the reply.
     */
    public static String submitData(String strUrl, String strData, Map<String, String> map, String method, String charset, String type) {
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(30000);
            urlConnection.setReadTimeout(30000);
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestMethod(method);
            urlConnection.setUseCaches(false);
            urlConnection.setRequestProperty("Content-Type", type);
            urlConnection.setRequestProperty("Accept", type);
            if (map != null) {
                for (Map.Entry element : map.entrySet()) {
                    urlConnection.setRequestProperty((String) element.getKey(), (String) element.getValue());
                }
            }
            PrintWriter pw = new PrintWriter(new OutputStreamWriter(urlConnection.getOutputStream(), charset));
            pw.write(strData);
            pw.flush();
            pw.close();
            int responseCode = urlConnection.getResponseCode();
            if (responseCode == 200) {
                return dealResponseResult(urlConnection.getInputStream());
            }
            return null;
        } catch (Exception e) {
            // sneakyThrow itself throws, so this throw statement never completes. It only
            // satisfies the compiler that the method cannot fall through without a return.
            throw sneakyThrow(e);
        }
    }

    /**
     * Reads 1024-byte chunks until read returns -1. A read error keeps the bytes gathered so far.
     * The bytes are decoded with the platform's default charset, not the request charset.
     */
    private static String dealResponseResult(InputStream inputStream) {
        String resultData = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] data = new byte[1024];
        int len = 0;
        try {
            while ((len = inputStream.read(data)) != -1) {
                byteArrayOutputStream.write(data, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        resultData = new String(byteArrayOutputStream.toByteArray());
        return resultData;
    }

    /**
     * Builds the scan report from Product fields and Constants. An empty model or imei is sent as
     * the literal text "null". A field that is actually null stays null, and fastjson leaves null
     * fields out of its output by default.
     */
    public static String sendCodeInformation(Product product) {
        NewProduct newProduct = new NewProduct();
        if (Constants.userName == null || Constants.userName.length() == 0) {
            Constants.userName = "-1";
        }
        newProduct.userid = Constants.userName;
        newProduct.lang = LanguageUtils.getLanguage(Constants.mContext);
        newProduct.scantype = product.scanMode;
        newProduct.code = product.id;
        newProduct.lon = product.location_x;
        newProduct.lat = product.location_y;
        newProduct.addr = product.location_adr;
        newProduct.timestamp = System.currentTimeMillis() + "";
        newProduct.suntechkey = product.suntechkey;

        newProduct.model = Constants.model;
        newProduct.brand = Constants.brand;
        if (newProduct.model != null) {
            if (newProduct.model.equals("")) {
                newProduct.model = "null";
            }
        }
        newProduct.imei = Constants.imei;
        if (newProduct.imei != null) {
            if (newProduct.imei.equals("")) {
                newProduct.imei = "null";
            }
        }

        newProduct.counterfeit = product.counterfeit;
        newProduct.type = product.scanType;
        newProduct.osversion = Constants.osVersion;
        newProduct.ostype = "0";
        newProduct.packgename = Constants.packagename;
        String sendString = JSON.toJSONString(newProduct);
        Log2.print(TAG, "" + SCANQUERYHTTPURL);
        Log2.print(TAG, "sendString:" + sendString);
        String strResult = submitPostStringData(SCANQUERYHTTPURL, sendString, null, "UTF-8", "application/json", "application/json", null);
        Log2.print(TAG, "strResult:" + strResult);
        return strResult;
    }

    /**
     * Sets a 6-second connect timeout and no read timeout, so reading uses the connection's
     * default. Optional headers are added only when non-null and non-empty. A non-200 reply
     * returns its code as text, such as "404". Only IOException is caught, giving "err: " plus the
     * message; other exceptions propagate.
     */
    public static String submitPostStringData(String strUrl, String postData, String contentLength, String charSet, String contentType, String accept, String authorization) {
        try {
            URL url = new URL(strUrl);
            URLConnection uc = url.openConnection();
            HttpURLConnection urlConnection = (HttpURLConnection) uc;
            urlConnection.setConnectTimeout(6000);
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestMethod("POST");
            urlConnection.setUseCaches(false);
            if ((contentType != null) && (contentType.length() > 0)) {
                urlConnection.setRequestProperty("Content-Type", contentType);
            }
            if ((accept != null) && (accept.length() > 0)) {
                urlConnection.setRequestProperty("Accept", accept);
            }
            if ((authorization != null) && (authorization.length() > 0)) {
                urlConnection.setRequestProperty("Authorization", authorization);
            }
            if ((contentLength != null) && (contentLength.length() > 0)) {
                urlConnection.setRequestProperty("Content-Length", contentLength);
            }
            PrintWriter pw = new PrintWriter(new OutputStreamWriter(urlConnection.getOutputStream(), charSet));
            pw.write(postData);
            pw.flush();
            pw.close();
            int responseCode = urlConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                return dealResponseResult(urlConnection.getInputStream());
            } else {
                return responseCode + "";
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "err: " + (e.getMessage() != null ? e.getMessage() : "");
        }
    }

    // Rethrows checked exceptions without declaring them in the caller's signature.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original exception propagates unchanged and
        // unwrapped to callers such as sdkCheck.
        throw (T) thrown;
    }
}
