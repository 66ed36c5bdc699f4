package com.dralatec.traceback.attribution;

import com.dralatec.traceback.LogUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

public final class HttpRequester {

    public static ServerResponse postJson(JSONObject json, String urlString){
        ServerResponse dralatecResponse = null;
        try {
            //open connection
            URL url = new URL(urlString);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(decryptString(4, '\uf089', 95).intern());
            connection.setRequestProperty(decryptString(12, '\u0000', 99).intern(), decryptString(31, '\ua854', 111).intern());
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setConnectTimeout(60000); //60 sec
            connection.setReadTimeout(60000); //60 sec

            //sign and send JSON
            long timeMillis = RequestSigner.getTimeMillis();
            json.put(decryptString(2, '\u0000', 167).intern(), timeMillis);
            String data = json.toString();
            String signature = RequestSigner.hmacSign(data);
            data = data.substring(0, data.lastIndexOf('}')) +
                    decryptString(7, '\u4ed0', 169).intern() + signature + decryptString(2, '\ub1e2', 176).intern();
            byte[] content = data.getBytes(decryptString(5, '\ue859', 70).intern());
            if (data.length() > 256) {
                connection.setRequestProperty(decryptString(16, '\u0000', 75).intern(), decryptString(4, '\u0000', 91).intern());
                content = gzip(content);
            }
            DataOutputStream output = null;
            try {
                connection.connect();
                output = new DataOutputStream(connection.getOutputStream());
                output.write(content);
                output.flush();
            }
            finally{
                if(output != null) {
                    try {
                        output.close();
                    } catch (Exception ignored) {
                    }
                }
            }

            //read response
            String response = readResponseBody(connection);
            int statusCode = connection.getResponseCode();
            String statusMessage = connection.getResponseMessage();
            if(statusCode >= 400) {
                connection.disconnect();
            }
            dralatecResponse = new ServerResponse(response, statusCode, statusMessage);

        }catch (Exception ex){
            LogUtils.LogError(decryptString(15, '\u0000', 0).intern(), decryptString(28, '\u0000', 15).intern() + ex.getLocalizedMessage(), ex);
        }

        return dralatecResponse;
    }

    public static ServerResponse doGet(String urlString){
        ServerResponse dralatecResponse = null;
        try {
            //open connection
            URL url = new URL(urlString);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(decryptString(3, '\u0000', 142).intern());

            String response = readResponseBody(connection);
            int statusCode = connection.getResponseCode();
            String statusMessage = connection.getResponseMessage();
            if(statusCode >= 400) {
                connection.disconnect();
            }
            dralatecResponse = new ServerResponse(response, statusCode, statusMessage);
        } catch (Exception ex){
            LogUtils.LogError(decryptString(15, '\u0000', 0).intern(), decryptString(27, '\u54a9', 43).intern() + ex.getLocalizedMessage(), ex);
        }
        return dralatecResponse;
    }

    /**
     * Api response:
     * get response data from api call
     * @param connection HttpURLConnection
     * @return response body with lines joined by '\r', or null on error
     */
    private static String readResponseBody(HttpURLConnection connection) {

        BufferedReader reader = null;
        InputStream stream = null;
        String body = null;
        try {
            stream = connection.getInputStream();
            reader = new BufferedReader(new InputStreamReader(stream));
            StringBuffer buffer = new StringBuffer();
            String line;
            while ((line = reader.readLine()) != null) {
                if (buffer.length() > 0) {
                    buffer.append('\r');
                }
                buffer.append(line);
            }
            body = buffer.toString();

        } catch (Exception ex) {
            LogUtils.LogError(decryptString(15, '\u0000', 0).intern(), decryptString(22, '\u68e9', 145).intern(), ex);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch(Exception ignored) {}
            }
            if(reader != null){
                try {
                    reader.close();
                } catch(Exception ignored) {}
            }
        }
        return body;
    }

    private static byte[] gzip(byte[] content) {
        GZIPOutputStream gzo = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            gzo = new GZIPOutputStream(baos);
            gzo.write(content);
            gzo.flush();
            gzo.close();
            return baos.toByteArray();
        } catch (Exception ex) {
            throw new RuntimeException(ex);

        } finally {
            if (gzo != null) {
                try {
                    gzo.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static String getBody(final ServerResponse response) {
        String body = null;
        if (response != null) {
            body = response.getJson();
        }
        return body;
    }

    private static char[] stringTable = {
        'H', '\u4c08', '\u98ec', '\ue544', '\u3150', '\u7daf', '\uca47', '\u16ea', '\u628e', '\uaf59',
        '\ufbfb', '\u4780', '\u9439', '\ue0c3', '\u2d66', 'P', '\u4c13', '\u98eb', '\ue540', '\u3150',
        '\u7dbe', '\uca4d', '\u16f5', '\u6295', '\uaf59', '\ufbeb', '\u4780', '\u9470', '\ue0ca', '\u2d69',
        '\u790d', '\uc5ac', '\u1279', '\u5e1c', '\uaaf8', '\uf710', '\u43e9', '\u8f9a', '\udc36', '\u28cf',
        '\u748e', '\uc162', '\u0d94', '\u54ee', '\u18b0', '\ucc45', '\ub19d', '\u65ab', '\u2900', '\u9ef0',
        '\u4258', '\u362c', '\ufbe6', '\uaf45', '\u137d', '\uc09f', '\ub464', '\u79c8', '\u2da1', '\u910c',
        '\u46d1', '\u0afd', '\ufe5d', '\ua3fc', '\u1757', '\udb33', '\u8882', '\u7c7b', '\u206f', '\u95d1',
        '\ue80c', '\ua451', '\u70a7', '\u0d60', '\ud911', 'C', '\u4c33', '\u98d6', '\ue560', '\u3115',
        '\u7da2', '\uca5c', '\u16a9', '\u62a5', '\uaf52', '\ufbfb', '\u479b', '\u9434', '\ue0c5', '\u2d66',
        '\u7903', 'g', '\u4c26', '\u98d1', '\ue564', '\uf0d9', '\ubc9a', '\u6862', '\u15c9', 'C',
        '\u4c33', '\u98d6', '\ue560', '\u3115', '\u7da2', '\uca5c', '\u16a9', '\u62b4', '\uaf45', '\ufbe8',
        '\u4791', '\ua835', '\ue478', '\u309c', '\u4d2c', '\u994d', '\ud5fb', '\u621d', '\ubea4', '\ucadd',
        '\u0707', '\u53a2', '\uef8f', '\u3c6e', '\u488b', '\u8533', '\ud15e', '\u6daf', '\uba68', '\uf64f',
        '\u02e8', '\u5f05', '\uebaa', '\u27cf', '\u7475', '\u8080', '\udc95', '\u6979', '\ua594', '\uf222',
        '\u0e15', '\u5aa4', 'G', '\u4c19', '\u98ec', '\u68ac', '\u24c7', '\uf023', '\u8d92', '\u59eb',
        '\u1505', '\ua2b3', '\u7e08', '\u0a68', '\uc7b1', '\u9318', '\u2f73', '\ufcde', '\u8865', '\u4593',
        '\u11e8', '\uad5a', '\u7a85', '\u36fe', '\uc253', '\u9faa', '\u2b00', 's', '\u4c28', '\u4efc',
        '\u02ae', '\ud61b', '\uaba3', '\u7f82', '\u3326', '\u84da', '\ub1c0', '\ufdc3'
    };

    // Decodes target chars of the string table starting at location, XOR-ed with a position key and found.
    private static String decryptString(final int target, final char found, final int location) {
        final char[] stamp = new char[target];
        int maybe = 0;
        while (maybe < target) {
            stamp[maybe] = (char) (stringTable[location + maybe] ^ maybe * 3080141411746139228L ^ found);
            ++maybe;
        }
        return new String(stamp);
    }
}
