/*
 * Builds Apache HttpClient instances for the HTTP service. create sets the supplied params to
 * HTTP/1.1 with UTF-8 content, then builds a thread-safe connection manager whose scheme registry
 * sends http through plain sockets on port 80 and https through TrustAllSocketFactory on port 443.
 * If any step of that setup throws, create logs the message and returns a client built from params
 * alone instead of propagating the error.
 */
package com.melvirex.duowan.mobile.httpservice;

import com.melvirex.duowan.mobile.framework.ProxyConfig;
import com.melvirex.duowan.mobile.framework.SdkConfig;
import com.melvirex.duowan.mobile.framework.ServerAddrManager;
import com.melvirex.duowan.mobile.utils.CollectionUtils;
import com.melvirex.duowan.mobile.utils.NetworkUtils;
import com.yy.pushsvc.util.PushLog;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpClientFactory {
    /**
     * DefaultHttpClient subclass that create hands back; the two-argument constructor takes
     * create's connection manager, and the one-argument constructor is used on the fallback path.
     */
    public static class ServerAwareHttpClient extends DefaultHttpClient {
        public ServerAwareHttpClient(ClientConnectionManager conman,
                                     HttpParams params) {
            super(conman, params);
        }

        public ServerAwareHttpClient(HttpParams params) {
            super(params);
        }

        /**
         * Runs the request synchronously through the inherited execute, so it throws the same
         * ClientProtocolException or IOException.
         */
        public HttpResponse executeRequest(HttpUriRequest request)
                throws ClientProtocolException, IOException {
            return this.execute(request);
        }

        // Picks the first listener whose type fits whether a proxy is present
        private ProxyConfig selectServer() {
            List<ProxyConfig> srcConfigs = SdkConfig.getInstance().getListeners();
            List<ProxyConfig> listeners = ServerAddrManager.shuffle(srcConfigs);
            if (!CollectionUtils.isEmpty(listeners)) {
                boolean ng = NetworkUtils.getProxy() != null;
                for (ProxyConfig config : listeners) {
                    switch (config.getType()) {
                        case 100:
                            if (ng) {
                                return config;
                            }
                            break;
                        case 200:
                            if (!ng)
                                return config;
                            break;
                        case 101:
                        case 201:
                            break;
                        default:
                            return config;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Serves the https scheme by making sockets from its own TLS SSLContext rather than the
     * parent's. That context is initialised with null key managers, trust managers and random
     * source, which under JSSE selects the platform defaults. The KeyStore argument only goes to
     * the superclass constructor.
     */
    static class TrustAllSocketFactory extends SSLSocketFactory {
        /**
         * This initializer runs before the constructor body, which is why the constructor declares
         * NoSuchAlgorithmException.
         */
        SSLContext sslContext = SSLContext.getInstance("TLS");

        public TrustAllSocketFactory(KeyStore truststore)
                throws NoSuchAlgorithmException, KeyManagementException,
                KeyStoreException, UnrecoverableKeyException {
            super(truststore);
            sslContext.init(null, (TrustManager[]) null, null);
        }

        @Override
        public Socket createSocket() throws IOException {
            return this.sslContext.getSocketFactory().createSocket();
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port,
                                   boolean autoClose) throws IOException, UnknownHostException {
            // Layers TLS over an already connected socket, then checks the peer certificate
            // against host with the verifier that create installs; verify throws IOException on a
            // mismatch, so no socket is returned.
            Socket sslSocket = this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
            getHostnameVerifier().verify(host, (SSLSocket) sslSocket);
            return sslSocket;
        }
    }

    public static ServerAwareHttpClient create(HttpParams params) {
        ServerAwareHttpClient client;
        try {
            // These setters change the caller's params object, which both the manager and the
            // client read, so the settings also hold for the fallback client.
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");
            // load(null, null) initialises an empty keystore; an uninitialised KeyStore would make
            // the SSLSocketFactory constructor fail.
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);
            SSLSocketFactory factory = new TrustAllSocketFactory(trustStore);
            // With browser-compatible matching, a wildcard certificate name also accepts hosts
            // that are several labels deeper.
            factory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", factory, 443));
            // Pools connections so that one client can run requests from several threads at once.
            ClientConnectionManager manager = new ThreadSafeClientConnManager(params, schemeRegistry);
            client = new ServerAwareHttpClient(manager, params);
        } catch (Exception e) {
            PushLog.getInstance().log(PushLog.ELogLevel.ERROR, "HttpClientFactory Create new client fail " + e.getMessage());
            // Fallback: DefaultHttpClient builds its own default connection manager and scheme
            // registry.
            client = new ServerAwareHttpClient(params);
        }
        return client;
    }
}
