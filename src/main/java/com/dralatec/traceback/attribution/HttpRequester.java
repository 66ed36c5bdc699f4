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

    private static char[] stringTable = {};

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
