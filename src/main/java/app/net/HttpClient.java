/*
 * Sends HTTP and HTTPS requests over HttpURLConnection and returns the status, the headers and a
 * body as either decoded text or an open input stream. Loading the class installs a default SSL
 * socket factory whose trust manager passes each server chain on to the platform's default trust
 * manager. RequestBuilder2 collects url, query, headers and body; its getters choose GET or POST
 * and the text or stream variant of request through send, retrying on IOException with a
 * three-second pause. A shared counter tags each call's log lines, and postAsync runs a builder
 * POST on a new thread and delivers the text on the main looper.
 */
package app.net;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Holds only static members and nested types, so callers use it without creating instances.
 */
public abstract class HttpClient {

    /**
     * 网络响应
     */
    public static class Response {
        /**
         * Holds a String from the text request variant or an InputStream from the stream variant;
         * callers cast it to match the method they called.
         */
        public Object body;
        public int statueCode;
        /**
         * Filled from getHeaderFields, so each header name maps to a list of values.
         */
        public Map headers;

        public Response(Object body, int statueCode, Map headers) {
            this.body = body;
            this.statueCode = statueCode;
            this.headers = headers;
        }
    }

    /**
     * 网络请求超时时间
     */
    public static int connectTimeout = 50000;
    /**
     * Both values are in milliseconds and are read at the start of each request, so changing these
     * statics affects every later call: 50 s to connect and 200 s between reads.
     */
    public static int readTimeout = 200000;

    /**
     * 为 HTTPS 连接安装信任管理器，服务端证书交由系统默认的信任管理器校验
     */
	static {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// Passing a null KeyStore makes the factory use the platform's default trusted
			// certificates.
			factory.init((KeyStore) null);
			// The first manager returned is taken as the X509 manager that does the real chain
			// check.
			final X509TrustManager systemTrustManager = (X509TrustManager) factory.getTrustManagers()[0];
			final X509TrustManager checkedTrustManager = new X509TrustManager() {
				@Override
				public void checkServerTrusted(X509Certificate[] x509Certificate, String authType) throws CertificateException {
                    // An absent or empty chain is rejected before delegation, with an unchecked
                    // IllegalArgumentException rather than a CertificateException.
                    if (x509Certificate == null) {
                        throw new IllegalArgumentException("checkServerTrusted:x509Certificate array isnull");
                    }
                    if (x509Certificate.length <= 0) {
                        throw new IllegalArgumentException("checkServerTrusted: X509Certificate is empty");
                    }
                    // 这里是一对非常出名且重要的密钥套件.
                    if ((authType == null || !authType.toUpperCase().contains("RSA") && !authType.toUpperCase().contains("ECDHE"))
                            && authType == null) {
                        throw new CertificateException("checkServerTrusted: AuthType is not RSA:" + authType);
                    }
                    // A chain that gets past the checks above still has to pass the system
                    // manager, which throws CertificateException when it cannot build a path to a
                    // trusted root.
                    systemTrustManager.checkServerTrusted(x509Certificate, authType);
                }


                // No client certificates are involved in these connections, so this check does
                // nothing.
                @Override
                public void checkClientTrusted(X509Certificate[] x509Certificate, String authType) {
                }

				@Override
				public X509Certificate[] getAcceptedIssuers() {
					return null;
				}
			} ;

			final SSLContext sc = SSLContext.getInstance("TLS");
			sc.init(null, new TrustManager[] { checkedTrustManager }, null);
			// The context holds only the wrapping manager; making its socket factory the default
			// affects HttpsURLConnection instances created afterwards, including every request
			// made here.
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
		} catch (NoSuchAlgorithmException e) {
			// On any of these failures the stack trace is printed and the default SSL socket
			// factory stays as it was.
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		} catch (KeyStoreException e) {
			e.printStackTrace();
		}
	}

    /**
     * Incremented once per request call; the value only labels that call's log lines so that its
     * error body and stack traces can be matched up.
     */
    public static int requestSeq;

    /**
     * 发起请求，以文本形式返回响应内容
     */
    public static Response request(String method,
                                    String url,
                                    HashMap headers,
                                    InputStream bodyStream,
                                    ProgressListener progressListener) throws IOException {
        // The three streams are declared here so that the finally block can close whichever ones
        // were opened.
        InputStream in = null;
        OutputStream out = null;
        BufferedReader reader = null;
        try {
             // For a ByteArrayInputStream this goes back to its start after an earlier attempt
             // consumed it; a null or non-resettable stream just throws into the empty catch.
             bodyStream.reset();
         } catch (Exception e) {
         }

        //序列号
        int seq = requestSeq++;


        // Opening the connection does not contact the server yet; settings and headers must be
        // applied before getOutputStream or getResponseCode connects it.
        HttpURLConnection urlConnection =  (HttpURLConnection) new URL(url).openConnection();
        urlConnection.setUseCaches(false);
        //设置超时时间
        urlConnection.setConnectTimeout(connectTimeout);
        urlConnection.setReadTimeout(readTimeout);
        urlConnection.setRequestMethod(method);
        //addHeader
        Set<Map.Entry<String, String>> es = headers.entrySet();
        // The raw HashMap is read as String pairs, so a key or value that is not a String fails
        // here with ClassCastException.
        for (Map.Entry<String,String> entry:es) {
            urlConnection.addRequestProperty(entry.getKey(), entry.getValue());
        }

        try {
            if (bodyStream != null) {
                urlConnection.setDoOutput(true);
                out = urlConnection.getOutputStream();
                byte[] b = new byte[512];
                // available() on a ByteArrayInputStream is the count of unread bytes, used as the
                // total; for example, 1024 bytes sent in 512-byte reads report 0.5 and then 1.0. A
                // total of 0 gives no progress calls, which also avoids dividing by zero.
                int total = bodyStream.available();
                int len;
                int sum = 0;
                // The loop ends on -1 at the end of the stream, and also on a read that returns 0.
                while ((len = bodyStream.read(b)) > 0) {
                    out.write(b, 0, len);
                    sum += len;
                    if (progressListener != null && total != 0) {
                        progressListener.onProgress((float)sum/total);
                    }
                }
                // Closing the output ends the request body before the status is read.
                out.close();
            }

            // getResponseCode sends the request if needed and waits for the status line.
            int statusCode = urlConnection.getResponseCode();
            in = urlConnection.getErrorStream();

            // An error stream is returned when the server answered with an error and sent a body;
            // that body is read here only to be logged, and then the normal input stream is
            // requested.
            if (in != null) {
                // The builders send Accept-Encoding gzip, so a compressed reply is unwrapped here;
                // only the exact lowercase value matches.
                if ("gzip".equals(urlConnection.getHeaderField("Content-Encoding"))) {
                    in = new GZIPInputStream(in);
                }
                char[] buff = new char[1024];
                StringBuffer s = new StringBuffer(1024);

                // Bytes are decoded as UTF-8 whatever charset the response declares.
                reader = new BufferedReader(new InputStreamReader(in, Charset.forName("utf8")));
                int len = 0 ;
                while((len = reader.read(buff)) != -1) {
                    s.append(buff,0,len);
                }
                Log.d("Http", "seq=" + seq + " " + s.toString());

                in.close();
                reader.close();

                in = urlConnection.getInputStream();
            } else {
                in = urlConnection.getInputStream();
            }
            if ("gzip".equals(urlConnection.getHeaderField("Content-Encoding"))) {
                in = new GZIPInputStream(in);
            }

            char[] buff = new char[1024];
            StringBuilder s = new StringBuilder(1024);

            reader = new BufferedReader(new InputStreamReader(in, Charset.forName("utf8")));
            int len = 0 ;
            while((len = reader.read(buff)) != -1) {
                s.append(buff,0,len);
            }
            in.close();
            reader.close();
            // dechunk runs only when the header names chunked, and returns the text unchanged when
            // no chunk could be parsed.
            if ("chunked".equals(urlConnection.getHeaderField("Transfer-Encoding"))) {
                s = dechunk(s);
            }
            // The status was read before the body; the headers are the connection's own map.
            return new Response(s.toString(), statusCode, urlConnection.getHeaderFields());
        } catch (IOException e) {
            // The trace is logged under the sequence number and the exception is rethrown so that
            // the builders can retry.
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            Log.d("Http", "seq=" + seq + " " + sw.toString());
            throw e;
        } finally {
            try {
                // The body is closed after every attempt; close has no effect on a
                // ByteArrayInputStream, so the builders' reset and retry can still read it again.
                if (bodyStream != null) {
                    bodyStream.close();
                }
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch(Exception e) {
                // Failures while closing are only logged, so they never replace the result or the
                // exception from the try block.
                StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw));
                Log.d("Http", "seq=" + seq + " " + sw.toString());
            }
        }
    }

    /**
     * Strips chunk framing from text: it reads a hex size line, copies that many chars, skips the
     * CRLF after the data and stops at size 0. For example, with "4\r\nWiki\r\n0\r\n\r\n" the
     * first CRLF is at 1, the size is "4", "Wiki" is copied from 3 to 7 and j moves to 9; the next
     * size "0" ends the loop, giving "Wiki".
     */
    public static StringBuilder dechunk(StringBuilder body){
        /**
         * [长度(16进制)]
         * \r\n
         * [data]
         * \r\n
         */
        StringBuilder s = new StringBuilder(body.length());
        // i is the search position for the next CRLF, and j is where the current size line starts.
        int i=0;
        int j=0;
        int chunk = 0;
        try {
            while ((i = body.indexOf("\r\n", i)) != -1) {
                String sizeLine = body.substring(j, i);
                i = i + 2;
                chunk = Integer.parseInt(sizeLine, 16);
                if (chunk == 0) {
                    break;
                }
                // subSequence throws if the declared size runs past the text; the empty catch
                // below then keeps the chunks copied so far, and a size line that is not hex ends
                // things the same way.
                s.append(body.subSequence(i, i + chunk));
                i = i + chunk;
                i = i + 2;
                j = i;
            }
        } catch (Exception e) {}
        // If nothing was copied, for example because the first size line did not parse, the
        // original text is returned.
        if (s.length()==0)
            return body;
        return s;
    }


    /**
     * 发起请求，以输入流形式返回响应内容
     */
    public static Response request(String method,
                                    String url,
                                    HashMap headers,
                                    InputStream bodyStream) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        BufferedReader reader = null;
        // Tells the finally block whether the response stream went to the caller or must be closed
        // here; the caller owns it on success.
        boolean failed = false;
        try {
            // Rewinds a body left at its end by an earlier attempt, as the text variant does.
            bodyStream.reset();
        } catch (Exception e) {
        }

        //序列号
        int seq = requestSeq++;


        HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
        urlConnection.setUseCaches(false);
        //设置超时时间
        urlConnection.setConnectTimeout(connectTimeout);
        urlConnection.setReadTimeout(readTimeout);
        urlConnection.setRequestMethod(method);
        //addHeader
        Set<Map.Entry<String, String>> es = headers.entrySet();
        for (Map.Entry<String, String> entry : es) {
            urlConnection.addRequestProperty(entry.getKey(), entry.getValue());
        }

        try {
            // No progress is reported here; the body is copied in 512-byte reads until read
            // returns 0 or -1.
            if (bodyStream != null) {
                urlConnection.setDoOutput(true);
                out = urlConnection.getOutputStream();
                byte[] b = new byte[512];
                int len;
                while ((len = bodyStream.read(b)) > 0) {
                    out.write(b, 0, len);
                }
                out.close();
            }

            int statusCode = urlConnection.getResponseCode();
            in = urlConnection.getErrorStream();

            // The error body is drained and logged here, and then the normal input stream is
            // requested.
            if (in != null) {
                if ("gzip".equals(urlConnection.getHeaderField("Content-Encoding"))) {
                    in = new GZIPInputStream(in);
                }
                char[] buff = new char[1024];
                StringBuffer s = new StringBuffer(1024);

                reader = new BufferedReader(new InputStreamReader(in, Charset.forName("utf8")));
                int len = 0;
                while ((len = reader.read(buff)) != -1) {
                    s.append(buff, 0, len);
                }
                Log.d("Http", "seq=" + seq + " " + s.toString());

                in.close();
                reader.close();

                in = urlConnection.getInputStream();
            } else {
                in = urlConnection.getInputStream();
            }
            if ("gzip".equals(urlConnection.getHeaderField("Content-Encoding"))) {
                in = new GZIPInputStream(in);
            }
            // The returned stream is already unzipped when the server says gzip, but it is neither
            // decoded as text nor dechunked.
            return new Response(in, statusCode, urlConnection.getHeaderFields());
        } catch (IOException e) {
            failed = true;
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            Log.d("Http", "seq=" + seq + " " + sw.toString());
            throw e;
        } finally {
            try {
                if (bodyStream != null) {
                    // As in the text variant, closing a ByteArrayInputStream body here still lets
                    // a retry reset and reread it.
                    bodyStream.close();
                }
                if (out != null) {
                    out.close();
                }
                // 成功时响应流作为结果返回，只在出错时关闭
                if (failed && in != null) {
                    in.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e) {
                StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw));
                Log.d("Http", "seq=" + seq + " " + sw.toString());
            }
        }
    }


    /**
     * Declares no methods; RequestBuilder2 only stores this array and compares it in equals.
     */
    public interface RequestOption {
    }

    public interface ProgressListener {
        /**
         * 进度的回调
         * @param result 进度比例，取值 0~1
         */
        void onProgress(float result);
    }

    /**
     * Both overloads only forward: the four-argument one to the stream variant of request, the
     * five-argument one to the text variant.
     */
    public static Response send(String method, String url, HashMap headers, InputStream bodyStream) throws IOException {
        return request(method, url, headers, bodyStream);
    }

    public static Response send(String method, String url, HashMap headers, InputStream bodyStream, ProgressListener progressListener) throws IOException {
        return request(method, url, headers, bodyStream, progressListener);
    }

    /**
     * Mutable request description: each setter returns this for chaining, and each getter picks
     * the HTTP method and whether the body comes back as text or as a stream.
     */
    public static class RequestBuilder2 {
        public String query = null;
        public InputStream bodyStream;
        public HashMap headers;
        public String url;
        /**
         * This counts tries, not extra retries: 2 means at most two sends. A body that cannot be
         * reset, including no body at all, drops it to one.
         */
        public int retryCount = 2;
        public RequestOption options[];

        /**
         * Compares the same six fields that hashCode mixes, so equal builders hash alike; the
         * streams are compared with their own equals.
         */
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            RequestBuilder2 other = (RequestBuilder2) obj;
            if (retryCount != other.retryCount)
                return false;
            if (headers == null) {
                if (other.headers != null)
                    return false;
            } else if (!headers.equals(other.headers))
                return false;
            if (bodyStream == null) {
                if (other.bodyStream != null)
                    return false;
            } else if (!bodyStream.equals(other.bodyStream))
                return false;
            if (!Arrays.equals(options, other.options))
                return false;
            if (query == null) {
                if (other.query != null)
                    return false;
            } else if (!query.equals(other.query))
                return false;
            if (url == null) {
                if (other.url != null)
                    return false;
            } else if (!url.equals(other.url))
                return false;
            return true;
        }

        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + retryCount;
            result = prime * result + ((headers == null) ? 0 : headers.hashCode());
            result = prime * result + ((bodyStream == null) ? 0 : bodyStream.hashCode());
            result = prime * result + Arrays.hashCode(options);
            result = prime * result + ((query == null) ? 0 : query.hashCode());
            result = prime * result + ((url == null) ? 0 : url.hashCode());
            return result;
        }

        public RequestBuilder2(String url) {
            this();
            this.url = url;
        }

        public RequestBuilder2() {
            // Every builder starts with these three headers; addHeader with the same exact name
            // replaces one.
            headers = new HashMap();
            headers.put("Accept", "*/*");
            headers.put("Accept-Encoding", "gzip");
            headers.put("User-Agent", defaultUserAgent());
        }

        public RequestBuilder2 setUrl(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder2 addHeader(String k, String v) {
            headers.put(k, v);
            return this;
        }

        /**
         * Replaces the query with encoded key=value pairs taken from alternating arguments,
         * turning URLEncoder's + for spaces into %20, so setParams("q", "a b") gives q=a%20b. A
         * null value becomes empty, and an odd count throws ArrayIndexOutOfBoundsException at
         * pair[i + 1].
         */
        public RequestBuilder2 setParams(String... pair) throws UnsupportedEncodingException {
                StringBuilder sb = new StringBuilder(1024);
                for (int i = 0; i < pair.length; i += 2) {

                    if (i != 0) {
                        sb.append("&");
                    }
                    sb.append(URLEncoder.encode(pair[i], "UTF-8").replaceAll("\\+", "%20"));
                    sb.append("=");
                    String v = pair[i + 1] == null ? "" : pair[i + 1];
                    sb.append(URLEncoder.encode(v, "UTF-8").replaceAll("\\+", "%20"));
                }
                query = sb.toString();
                return this;
        }

        /**
         * 追加参数
         */
        public RequestBuilder2 appendParams(String... pair) throws UnsupportedEncodingException {
            // With no query yet this is the same as setParams; otherwise every pair gets a leading
            // & and the old query is inserted in front, so "a=1" plus ("b", "2") becomes
            // "a=1&b=2".
            if(query == null || query.length() == 0) {
                return setParams(pair);
            }
            StringBuilder sb = new StringBuilder(1024);
            for(int i = 0; i < pair.length; i += 2) {
                sb.append("&");
                sb.append(URLEncoder.encode(pair[i], "UTF-8").replaceAll("\\+", "%20"));
                sb.append("=");
                String v = pair[i + 1] == null ? "" : pair[i + 1];
                sb.append(URLEncoder.encode(v, "UTF-8").replaceAll("\\+", "%20"));
            }
            sb.insert(0, query);
            query = sb.toString();
            return this;
        }

        /**
         * 设置成 Form 方式的 body
         * application/x-www-form-urlencoded
         */
        public RequestBuilder2 setFormBody(String... pair) throws UnsupportedEncodingException {
            // Unlike the query encoders, this keeps spaces as +, which form encoding uses.
            StringBuilder sb = new StringBuilder(1024);
            for (int i = 0; i < pair.length; i += 2) {
                if (i != 0){
                    sb.append("&");
                }
                sb.append(URLEncoder.encode(pair[i], "UTF-8" ));
                sb.append("=");
                String v = pair[i + 1] == null ? "" : pair[i + 1];
                sb.append(URLEncoder.encode(v, "UTF-8" ));
            }
            // The encoded form replaces any earlier body, and as a ByteArrayInputStream it can be
            // reset for retries.
            bodyStream = new ByteArrayInputStream(sb.toString().getBytes("utf-8"));
            return this;
        }

        public RequestBuilder2 setBody(InputStream bodyStream) {
            this.bodyStream = bodyStream;
            return this;
        }

        public RequestBuilder2 setBody(byte[] bytes) {
            // A null array leaves the current body as it was.
            if(bytes != null) {
                this.bodyStream = new ByteArrayInputStream(bytes);
            }
            return this;
        }

        public final String appendQuery(String url, String query) {
            if (query == null || "".equals(query)){
                return url;
            }
            StringBuilder s = new StringBuilder(2048);
            if(url.indexOf("?") != -1) {
                s.append(url);
                s.append("&");
                s.append(query);
                url = s.toString();
            } else {
                s.append(url);
                s.append("?");
                s.append(query);
                url = s.toString();
            }
            return url;
        }

        public String defaultUserAgent() {
            // Starts from the http.agent system property and appends a fixed Apache-HttpClient
            // suffix.
            String useragent = System.getProperty("http.agent") + " Apache-HttpClient";
            useragent += "/";
            useragent += ("UNAVAILABLE");
            useragent += " ";
            useragent += "(java 1.4) " ;
            return useragent;
        }

        /**
         * Sends a GET through the text variant and returns the body as a String.
         */
        public String getText() throws IOException {
            return (String) getResponseDefault().body;
        }

        /**
         * Resets the body once, then tries up to attempts times, sleeping 3 s after each failure
         * including the last, and rethrows the final IOException. With retryCount 2 and a
         * resettable body the sequence is fail, wait, fail, wait, throw; request rewinds the body
         * itself before each try.
         */
        public Response getResponseDefault() throws IOException {
            IOException error = null;
            int attempts = retryCount;
            try {
                // A null body throws NullPointerException here and lands in this catch, so a GET
                // without a body gets a single attempt.
                bodyStream.reset();
            } catch (Exception e) {
                attempts = 1;
            }
            while(attempts> 0) {
                try {
                    return send("GET", appendQuery(url, query), headers, bodyStream, null);
                } catch (IOException e) {
                    Log.e("Http", "", e);
                    error = e;
                    attempts--;
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e1) { }
                }
            }
            throw error;
        }

        public Response getResponseNoListener() throws IOException {
            // Sends a POST, not a GET, through the text variant without a listener.
            return postResponseWithProgress(null);
        }

        public String getString() throws IOException {
            // Sends a POST and returns its text body.
            return (String) getResponseNoListener().body;
        }

        public InputStream postStream() throws IOException {
            // Sends a POST through the stream variant; the caller must close the returned stream.
            return (InputStream) postResponse().body;
        }

        /**
         * Same retry loop as getResponseDefault, but a POST through the stream variant.
         */
        public Response postResponse() throws IOException {
            IOException error = null;
            int attempts = retryCount;
            try {
                bodyStream.reset();
            } catch (Exception e) {
                attempts = 1;
            }
            while(attempts> 0) {
                try {
                    return send("POST", appendQuery(url, query), headers, bodyStream);
                } catch (IOException e) {
                    Log.e("Http", "", e);
                    error = e;
                    attempts--;
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e1) { }
                }
            }
            throw error;
        }

        /**
         * 支持上传的时候监听当前上传进度。
         * @param progressListener 回调函数
         * @return Response
         */
        public Response postResponseWithProgress(ProgressListener progressListener) throws IOException {
            // Same retry loop, but a POST that passes the listener to every attempt, so progress
            // starts again from zero after a retry.
            IOException error = null;
            int attempts = retryCount;
            try {
                bodyStream.reset();
            } catch (Exception e) {
                attempts = 1;
            }
            while(attempts> 0) {
                try {
                    return send("POST", appendQuery(url, query), headers, bodyStream, progressListener);
                } catch (IOException e) {
                    Log.e("Http", "", e);
                    error = e;
                    attempts--;
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e1) { }
                }
            }
            throw error;
        }

        public String getText(ProgressListener progressListener) throws IOException {
            // Sends a POST despite the name; the listener sees upload progress.
            return (String) postResponseWithProgress(progressListener).body;
        }

        public InputStream getStream() throws IOException {
            // Sends a GET through the stream variant; the caller must close the returned stream.
            return (InputStream) getResponse().body;
        }

        /**
         * Same retry rules as the other getters, as a GET through the stream variant.
         */
        public Response getResponse() throws IOException {
            IOException error = null;
            int attempts = retryCount;
            try {
                bodyStream.reset();
            } catch (Exception e) {
                attempts = 1;
            }
            while(attempts> 0) {
                try {
                    return send("GET", appendQuery(url, query), headers, bodyStream);
                } catch (IOException e) {
                    Log.e("Http", "", e);
                    error = e;
                    attempts--;
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e1) { }
                }
            }
            throw error;
        }
    }

    /**
     * Hears postAsync's answer on the main thread: the reply's text, or, when the request failed here, a JSON object
     * that localError reads as non-zero; never null.
     */
    public interface ResponseCallback {
        void onResult(String data);
    }

    /**
     * POSTs the body to the url as given (its query included) off the main thread, with RequestBuilder2's retries.
     */
    public static void postAsync(final String url, final String body, final ResponseCallback callback) {
        // A new thread per call keeps the network work and the retry sleeps off the main thread.
        new Thread(() -> {
            String data;
            try {
                // A null body argument throws NullPointerException here and is reported like any
                // other failure.
                data = String.valueOf(new RequestBuilder2(url).setBody(body.getBytes("utf-8")).getString());
            } catch (Exception e) {
                // JSONObject.quote escapes the exception text into a JSON string literal, so the
                // error reply is valid JSON.
                data = "{\"localError\":-1,\"message\":" + JSONObject.quote(e.toString()) + "}";
            }
            final String answer = data;
            // The answer is copied into a final local so that the lambda can capture it; the
            // callback then runs on the main looper.
            new Handler(Looper.getMainLooper()).post(() -> callback.onResult(answer));
        }).start();
    }

    /* Non-zero when postAsync's request failed here, before the server answered. */
    public static int localError(JSONObject result) {
        // optInt gives 0 when the key is missing or not numeric, so a server reply without
        // localError reads as zero.
        return result.optInt("localError");
    }
}
