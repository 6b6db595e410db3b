/*
 * Uploads objects over HTTP, either as one PUT of at most 4 MiB or as a multipart session
 * (initiate, query the last part, upload parts, complete). Every public operation checks its
 * arguments, builds a host name, path and query, and hands them to executeRequest, which signs
 * each attempt, picks an address from the resolver, retries on 5xx or I/O failure and reports
 * per-attempt and per-call statistics. A multipart session is carried between calls as a
 * "v1/zone/uploadId" token: initiateUpload creates it, and the other multipart methods parse it to
 * find the zone host and upload id. Responses that come back successful stay open, and the calling
 * method reads and closes them.
 */
package com.yy.yycloud.bs2.transfer;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.yy.yycloud.bs2.BS2ClientException;
import com.yy.yycloud.bs2.BS2ServiceException;
import com.yy.yycloud.bs2.auth.Signer;
import com.yy.yycloud.bs2.resolver.HostResolver;
import com.yy.yycloud.bs2.model.BaseRequest;
import com.yy.yycloud.bs2.model.BucketRequest;
import com.yy.yycloud.bs2.model.CopyRequest;
import com.yy.yycloud.bs2.model.MetadataRequest;
import com.yy.yycloud.bs2.model.MultipartUploadRequest;
import com.yy.yycloud.bs2.model.NameRequest;
import com.yy.yycloud.bs2.model.OffsetInfo;
import com.yy.yycloud.bs2.model.PartInfo;
import com.yy.yycloud.bs2.model.PutRequest;
import com.yy.yycloud.bs2.model.SizeInfo;
import com.yy.yycloud.bs2.model.TokenRequest;
import com.yy.yycloud.bs2.report.StatReporter;
import com.yy.yycloud.bs2.report.model.ClientStat;
import com.yy.yycloud.bs2.report.model.RequestStat;
import com.yy.yycloud.bs2.util.Bs2Logger;
import com.yy.yycloud.bs2.util.Bs2Utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.ProtocolException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

class HttpTransferClient implements UploadService {

    /**
     * Suffix appended to a bucket name to form its upload host; putObject and initiateUpload build
     * the same suffix inline.
     */
    private static final String HOST_SUFFIX = ".upload.example";

    private static final String AUTH_HEADER = "Authorization";
    private static final String HOST_HEADER = "Host";
    private static final String CONTENT_TYPE_HEADER = "Content-Type";
    private static final String ERROR_CODE_HEADER = "error-code";
    private static final String ETAG_HEADER = "ETag";

    private static final String METHOD_GET = "GET";
    private static final String METHOD_POST = "POST";
    private static final String METHOD_PUT = "PUT";

    /**
     * 1024 * 1024 * 4 = 4,194,304 bytes; uploadPart checks against the same number written as a
     * literal.
     */
    private static final long MAX_SINGLE_UPLOAD_SIZE = 1024 * 1024 * 4;
    private static final String DEFAULT_CONTENT_TYPE = "application/octet-stream";
    /**
     * With the loop in executeRequest, a limit of 2 allows up to three attempts in total.
     */
    private static final int DEFAULT_RETRY_TIMES = 2;

    private static Bs2Logger LOGGER = Bs2Logger.forClass(HttpTransferClient.class);

    /**
     * Holds the two fields of a parsed "v1/zone/uploadId" token.
     */
    private static class UploadToken {
        public String zone;
        public String uploadId;
    }

    /**
     * Default signer, used when a request carries none; executeRequest fails if both are null.
     */
    private Signer credentials;
    /**
     * Default resolver; when both it and the request's resolver are null, requests go straight to
     * the logical host name.
     */
    private HostResolver dnsResolver;
    /**
     * One client per instance, shared by every request this object sends.
     */
    private OkHttpClient httpClient;

    /**
     * Either dependency may be left null here; a missing signer only fails later, when
     * executeRequest runs.
     */
    public HttpTransferClient() {
        this(null, null);
    }

    public HttpTransferClient(HostResolver dnsResolver) {
        this(null, dnsResolver);
    }

    public HttpTransferClient(Signer credentials) {
        this(credentials, null);
    }

    public HttpTransferClient(Signer credentials, HostResolver dnsResolver) {
        this.credentials = credentials;
        this.dnsResolver = dnsResolver;
        this.httpClient = new OkHttpClient();
    }

    /**
     * Always throws: wraps a transport failure in a BS2ServiceException marked Service and keeps
     * the original exception as the cause.
     */
    private void throwClientException(Exception e) {
        LOGGER.warn("throw http client exception : %s", e.toString());
        BS2ServiceException ex = new BS2ServiceException(e.toString(), e);
        ex.setErrorType(BS2ServiceException.ErrorType.Service);
        throw ex;
    }

    /**
     * Always throws a Service-type BS2ServiceException carrying the HTTP status and the server's
     * error-code header value.
     */
    private void throwResponseException(int code, String errorCode, String requestId) {
        LOGGER.warn("throw http response exception : statusCode = %d, errorCode = %s", code, errorCode);
        BS2ServiceException ex = new BS2ServiceException("server http response code invalid");
        ex.setErrorType(BS2ServiceException.ErrorType.Service);
        ex.setStatusCode(code);
        ex.setErrorCode(errorCode);
        ex.setRequestId(requestId);
        throw ex;
    }

    /**
     * Copies caller headers onto the builder and skips entries with an empty name; a null map adds
     * nothing.
     */
    private void addHeaders(Request.Builder builder, Map<String, String> headers) {
        if (headers != null) {
            for (Map.Entry entry : headers.entrySet()) {
                if (((String) entry.getKey()).length() != 0) {
                    builder.header((String) entry.getKey(), (String) entry.getValue());
                }
            }
        }
    }

    // Appends every param whose key is not in the '|'-separated filter list (case-insensitive).
    private String appendQueryParams(String originQuery, Map<String, String> params, String filter) {
        if (params != null) {
            // An empty filter splits to a single empty item, which matches no key, because empty
            // keys are skipped below.
            String[] filterList = filter.split("\\|");
            for (Map.Entry entry : params.entrySet()) {
                if (((String) entry.getKey()).length() != 0) {
                    boolean isSpecial = false;
                    for (String item : filterList) {
                        if (item.toLowerCase().equals(((String) entry.getKey()).toLowerCase())) {
                            isSpecial = true;
                            break;
                        }
                    }
                    if (!isSpecial) {
                        // The first appended pair opens the query with '?', and later ones use
                        // '&'. Example: "?uploads" with params {bcrequestid=X, uploads=""} and
                        // filter "uploads" gives "?uploads&bcrequestid=X".
                        if (originQuery.length() == 0) {
                            // The single-argument URLEncoder.encode uses the platform default
                            // charset.
                            originQuery += String.format("?%s=%s",
                                    URLEncoder.encode((String) entry.getKey()),
                                    URLEncoder.encode((String) entry.getValue()));
                        } else {
                            originQuery += String.format("&%s=%s",
                                    URLEncoder.encode((String) entry.getKey()),
                                    URLEncoder.encode((String) entry.getValue()));
                        }
                    }
                }
            }
        }
        return originQuery;
    }

    /**
     * Returns null when no resolver is given, which tells pickHost to use the host name itself; a
     * resolver that returns null or empty is rejected.
     */
    private List<String> resolveHosts(String hostName, HostResolver resolver) {
        List<String> ipList = null;
        if (resolver != null) {
            try {
                ipList = resolver.resolve(hostName);
            } catch (BS2ClientException e)  {
                throw e;
            } catch (Exception e) {
                throw new BS2ClientException(e.toString(), e);
            }
            if (ipList == null || ipList.size() == 0) {
                throw new BS2ClientException("iplist from dns resolver is empty, check implemention");
            }
        }
        return ipList;
    }

    // Picks a random host from the list, preferring one different from the last host tried.
    private String pickHost(String originHost, List<String> hostList, String lastHostName) {
        String thisHost;
        if (hostList == null) {
            thisHost = originHost;
        } else {
            // Shuffles the resolver's list in place, so each attempt starts from a random order.
            Collections.shuffle(hostList);
            if (hostList.size() == 1) {
                thisHost = hostList.get(0);
            } else {
                thisHost = hostList.get(0);
                // Takes the first shuffled host that differs from the previous attempt's host; if
                // all equal it, the first is kept. On the first attempt the previous host is "",
                // so any host qualifies.
                for (String host : hostList) {
                    if (!host.equals(lastHostName)) {
                        thisHost = host;
                        break;
                    }
                }
            }
        }
        return thisHost;
    }

    /**
     * Sends one HTTP request with retries and returns the first successful response, still open,
     * for the caller to read and close. Each attempt re-signs the request, picks a host and builds
     * the URL from path and query; 5xx and I/O failures are retried until the attempt count
     * exceeds the limit, and every other failure is thrown.
     */
    private Response executeRequest(String appId,
                                                      String deviceId,
                                                      BaseRequest<? extends BaseRequest> base,
                                                      String method,
                                                      String clientIp,
                                                      String path,
                                                      String query,
                                                      String queryFilter,
                                                      byte[] data) {
        // Read only so it can be copied into the statistics records.
        String txRequestId;
        if (base.getParameters() == null) {
            txRequestId = null;
        } else {
            txRequestId = base.getParameters().get("txrequestid");
        }

        // A fresh id is stored on the caller's request object, so it appears in the query below,
        // because "bcrequestid" is never in a filter.
        String bcRequestId = Bs2Utils.randomId();
        base.putParameter("bcrequestid", bcRequestId);
        query = appendQueryParams(query, base.getParameters(), queryFilter);
        Signer credentials;
        if (base.getSigner() == null) {
            credentials = this.credentials;
        } else {
            credentials = base.getSigner();
        }

        Bs2Utils.requireNonNull(credentials, "credentials is not setted");

        // The request's getTimeout value is used as the retry limit here, not as a time.
        Integer maxRetried = base.getTimeout();
        if (maxRetried == null) {
            maxRetried = DEFAULT_RETRY_TIMES;
        }

        // Only the exact key "Content-Type" is looked up. The header itself is still sent through
        // addHeaders, and this value sets the body's media type.
        String headerContentType = base.getHeaders() == null ? null : base.getHeaders().get(CONTENT_TYPE_HEADER);
        if (headerContentType == null) {
            headerContentType = DEFAULT_CONTENT_TYPE;
        }

        String contentType = headerContentType;
        // One ClientStat covers the whole call and one RequestStat covers each attempt; both are
        // reported from finally blocks, so failed calls are reported too.
        ClientStat statClient = new ClientStat();
        statClient.txRequestId = txRequestId;
        statClient.bcRequestId = bcRequestId;
        statClient.bucket = appId;
        statClient.key = deviceId;
        statClient.host = clientIp;
        statClient.method = method;
        statClient.path = path;
        statClient.query = query;
        statClient.maxRetryTimes = maxRetried;
        statClient.bodyLength = (data == null ? null : Long.valueOf(data.length));
        try {
            statClient.startTime = System.currentTimeMillis();
            long startResolvHost = System.currentTimeMillis();
            HostResolver resolver;
            if (base.getResolver() == null) {
                resolver = this.dnsResolver;
            } else {
                resolver = base.getResolver();
            }

            // Resolution happens once per call, and all attempts draw from the same list.
            List<String> ipList = resolveHosts(clientIp, resolver);
            statClient.resolveCostTime = System.currentTimeMillis() - startResolvHost;
            statClient.resolvedHosts = ipList == null ? clientIp : Bs2Utils.joinStrings(",", ipList);
            int tryTimes = 0;
            // Starting at "" means the first attempt does not avoid any host.
            String thisHost = "";
            while (true) {
                // tryTimes counts finished attempts; with limit 2 the loop runs attempts 1, 2 and
                // 3, and the third one returns or throws on every path.
                if (tryTimes > maxRetried) {
                    break;
                }
                RequestStat statRequest = new RequestStat();
                statRequest.txRequestId = txRequestId;
                statRequest.bcRequestId = bcRequestId;
                statRequest.bucket = appId;
                statRequest.key = deviceId;
                statRequest.host = clientIp;
                statRequest.method = method;
                statRequest.path = path;
                statRequest.query = query;
                statRequest.bodyLength = (data == null ? null : Long.valueOf(data.length));
                try {
                    statRequest.startTime = System.currentTimeMillis();
                    tryTimes++;
                    statClient.tryTimes = tryTimes;
                    long authStart = System.currentTimeMillis();
                    // Signing happens inside the loop, so every attempt sends a freshly made
                    // token.
                    String token = credentials.sign(appId, deviceId, method);
                    statRequest.signCostTime = (System.currentTimeMillis() - authStart);

                    Request.Builder builder = new Request.Builder();

                    addHeaders(builder, base.getHeaders());

                    // GET sends no body even when data is given; POST and PUT require data. An
                    // unknown method falls into the general catch and becomes a
                    // BS2ClientException.
                    if (method.equals(METHOD_GET)) {
                        builder.get();
                    } else if (method.equals(METHOD_POST)) {
                        Bs2Utils.requireNonNull(data, "data is not setted");
                        builder.post(RequestBody.create(MediaType.parse(contentType), data));
                    } else if (method.equals(METHOD_PUT)) {
                        Bs2Utils.requireNonNull(data, "data is not setted");
                        builder.put(RequestBody.create(MediaType.parse(contentType), data));
                    } else {
                        throw new IllegalArgumentException("invalid method name");
                    }

                    String lastHostName = thisHost;
                    thisHost = pickHost(clientIp, ipList, lastHostName);
                    statRequest.ip = thisHost;
                    String requestUrl = String.format("http://%s/%s%s", new Object[] { thisHost, path, query });
                    // These header calls come after addHeaders and replace any caller-supplied
                    // Authorization or Host. Host keeps the logical name even when the URL targets
                    // a resolved address.
                    Request request = builder.url(requestUrl).header(AUTH_HEADER, token).header(HOST_HEADER, clientIp).build();

                    // The token is masked in the log.
                    LOGGER.info("execute request , method:%s, url: %s, host: %s, path: %s , token: %s , triedTimes: %d , contentType: %s", new Object[] { method, requestUrl, clientIp, path, "***", Integer.valueOf(tryTimes), contentType });

                    long authEnd = System.currentTimeMillis();
                    Response response = this.httpClient.newCall(request).execute();

                    statRequest.requestCostTime = (System.currentTimeMillis() - authEnd);
                    LOGGER.info("execute request statuscode:%d , method:%s, url: %s , path : %s ", new Object[] { Integer.valueOf(response.code()), method, requestUrl, path });
                    statRequest.statusCode = String.valueOf(response.code());
                    statRequest.errorCode = response.header(ERROR_CODE_HEADER);

                    statClient.statusCode = statRequest.statusCode;
                    statClient.errorCode = statRequest.errorCode;

                    if (response.isSuccessful()) {
                        return response;
                    }
                    // A 5xx response is retried while attempts remain (tryTimes 1 or 2 with limit
                    // 2); a 4xx response, or a 5xx on the last attempt, is thrown at once.
                    if ((response.code() >= 500) && (tryTimes <= maxRetried)) {
                        LOGGER.warn("execute request server internal error,try again. statuscode:%d , method:%s, url: %s , path: %s ", new Object[] { Integer.valueOf(response.code()), method, requestUrl, path });
                    } else {
                        throwResponseException(response.code(), response.header(ERROR_CODE_HEADER), response.body().string());
                    }
                }
                catch (BS2ClientException e) {
                    statRequest.errorMessage = Bs2Utils.stackTraceToString(e);
                    throw e;
                } catch (ProtocolException e) {
                    statRequest.errorMessage = Bs2Utils.stackTraceToString(e);
                    throwClientException(e);
                } catch (IOException e) {
                    statRequest.errorMessage = Bs2Utils.stackTraceToString(e);
                    // Connection-level I/O errors are retried under the same limit as 5xx
                    // responses.
                    if (tryTimes <= maxRetried) {
                        LOGGER.warn("execute request server connect error,try again. exception %s, host: %s , path: %s ", new Object[] { e.toString(), clientIp, path });
                    } else {
                        throwClientException(e);
                    }
                } catch (Exception e) {
                    statRequest.errorMessage = Bs2Utils.stackTraceToString(e);
                    e.printStackTrace();
                    LOGGER.warn("execute request client exception. exception %s, host: %s , path: %s ", new Object[] { e.toString(), clientIp, path });
                    throw new BS2ClientException(e.toString(), e);
                }
                finally {
                    // Runs for every attempt, whether it returned, threw or is about to retry.
                    statRequest.endTime = System.currentTimeMillis();
                    StatReporter.reportRequestStat(statRequest);
                }
            }
        } catch (Exception e) {
            // Records the failure on the call-level stat and rethrows the same exception.
            statClient.errorMessage = Bs2Utils.stackTraceToString(e);
            throw e;
        } finally {
            statClient.endTime = System.currentTimeMillis();
            StatReporter.reportClient(statClient);
        }
        // Every path on the final attempt returns or throws, so control is not expected to reach
        // this line.
        throw new IllegalStateException("unreachable code");
    }

    /**
     * Reads until length bytes have arrived or the stream ends, and shrinks the array to the bytes
     * actually read. Example: length 11 on an 8-byte stream returns 8 bytes.
     */
    private byte[] readFully(InputStream in, int length) {
        byte[] buf = new byte[length];
        int offset = 0;
        try {
            while (offset < length) {
                int n = in.read(buf, offset, length - offset);
                if (n == -1) {
                    break;
                }
                offset += n;
            }
            if (offset < length) {
                buf = Arrays.copyOf(buf, offset);
            }
        } catch (IOException e) {
            LOGGER.warn("read inputstream exception %s, uploadId: %d", new Object[] { e.toString(), Integer.valueOf(length) });
            throw new BS2ClientException(e.toString(), e);
        }
        return buf;
    }

    /**
     * Accepts exactly "v1/zone/uploadId". String.split drops trailing empty strings, so "v1/z/"
     * yields two parts and is rejected as a format error.
     */
    private UploadToken parseUploadToken(String uploadToken) {
        Bs2Utils.requireNonNull(uploadToken, "upload token can't be null");
        Bs2Utils.requireNotEmpty(uploadToken, "upload token can't be empty string");
        String[] parts = uploadToken.split("/");
        if ((parts.length != 3) || (!parts[0].equals("v1"))) {
            throw new IllegalArgumentException("upload token format error");
        }
        String zone = parts[1];
        String uploadId = parts[2];

        Bs2Utils.requireNotEmpty(uploadId, "uploadId can't be empty string");
        Bs2Utils.requireNotEmpty(zone, "zone can't be empty string");

        UploadToken result = new UploadToken();
        result.zone = zone;
        result.uploadId = uploadId;

        return result;
    }

    /**
     * Builds the same format that parseUploadToken accepts.
     */
    private String formatUploadToken(String zone, String uploadId) {
        return String.format("v1/%s/%s", new Object[] { zone, uploadId });
    }

    /**
     * A failure to close is logged and not thrown, so it never hides the result of the operation.
     */
    private void closeResponse(Response response) {
        try {
            response.body().close();
        } catch (IOException e) {
            LOGGER.warn("close response exception %s", e.toString());
        }
    }

    /**
     * Single-request upload: reads the whole stream into memory, PUTs it to the bucket's upload
     * host at the key path, and returns the byte count with the ETag.
     */
    @Override
    public OffsetInfo putObject(PutRequest request)
            throws BS2ServiceException, BS2ClientException {
        Bs2Utils.requireNonNull(request, "request can't be null");
        String bucketName = request.getBucket();
        String keyName = request.getKey();
        Long size = request.getContentLength();
        InputStream input = request.getStream();

        Bs2Utils.requireNonNull(bucketName, "bucketname is not setted");
        Bs2Utils.requireNonNull(keyName, "keyname is not setted");
        Bs2Utils.requireNonNull(size, "size is not setted");
        Bs2Utils.requireNonNull(input, "input is not setted");
        Bs2Utils.requireNotEmpty(bucketName, "bucketname can't be empty string");
        Bs2Utils.requireNotEmpty(keyName, "keyname can't be empty string");
        // Together with the check below, size must be in the range 1 to 4,194,304.
        Bs2Utils.requireNonZero(size, "size can't be 0");
        if (size.longValue() > MAX_SINGLE_UPLOAD_SIZE) {
            throw new IllegalArgumentException("size is too large for one request");
        }

        // Asks for one byte more than size so that a longer stream shows up. Example: size 10 on a
        // 12-byte stream reads 11 and fails; on an 8-byte stream it reads 8 and fails.
        byte[] data = readFully(input, (int)size.longValue() + 1);
        OffsetInfo result = new OffsetInfo();
        if (data.length != size.longValue()) {
            throw new IllegalArgumentException("input stream size not equals to size param");
        }
        String clientIp = bucketName + ".upload.example";
        String path = keyName;
        // Empty query and empty filter, so every request parameter, including bcrequestid, goes
        // into the query.
        Response response = executeRequest(bucketName, keyName, request, METHOD_PUT, clientIp, path, "", "", data);
        try {
            // A successful response without an ETag is turned into a Service-type
            // BS2ServiceException, like any other failure while reading the result.
            String etag = response.header(ETAG_HEADER);
            Bs2Utils.requireNonNull(etag, "etag is null");
            Bs2Utils.requireNotEmpty(etag, "etag is empty");
            LOGGER.info("onceupload request response. etag: %s, host: %s , path: %s ", new Object[] { etag, clientIp, path });

            result.setOffset(Long.valueOf(data.length));
            result.setEtag(etag);
        } catch (Exception e) {
            e.printStackTrace();
            LOGGER.warn("onceupload request result exception. exception %s, host: %s , path: %s ", new Object[] { e.toString(), clientIp, path });
            BS2ServiceException ex = new BS2ServiceException(e.toString(), e);
            ex.setErrorType(BS2ServiceException.ErrorType.Service);
            throw ex;
        } finally {
            // Runs on both success and failure paths, so the body is never left open by this
            // method.
            closeResponse(response);
        }
        return result;
    }

    /**
     * Starts a multipart session by POSTing an empty body with "?uploads" to the source bucket's
     * upload host, and returns the zone and upload id from the JSON reply packed as a token.
     */
    @Override
    public TokenRequest initiateUpload(CopyRequest request)
            throws BS2ServiceException, BS2ClientException {
        Bs2Utils.requireNonNull(request, "request can't be null");
        String appId = request.getSourceBucket();
        String deviceId = request.getSourceKey();

        Bs2Utils.requireNonNull(appId, "bucketname is not setted");
        Bs2Utils.requireNonNull(deviceId, "keyname is not setted");
        Bs2Utils.requireNotEmpty(appId, "bucketname can't be empty string");
        Bs2Utils.requireNotEmpty(deviceId, "keyname can't be empty string");
        String host = appId + ".upload.example";
        String path = deviceId;
        // The filter "uploads" stops a parameter named uploads from being added again after the
        // built-in "?uploads".
        Response response = executeRequest(appId, deviceId, request, METHOD_POST, host, path, "?uploads", "uploads", "".getBytes());
        try {
            String responseStr = response.body().string();
            LOGGER.info("initmultipartupload request response. body: %s, host: %s , path: %s ", new Object[] { responseStr, host, path });

            // getString throws if a field is missing, and the catch below turns that into a
            // Service exception.
            JSONObject jsonResponse = new JSONObject(responseStr.trim());
            String zone = jsonResponse.getString("zone");
            String uploadId = jsonResponse.getString("uploadid");

            Bs2Utils.requireNotEmpty(zone, "zone is empty");
            Bs2Utils.requireNotEmpty(uploadId, "uploadId is empty");

            TokenRequest result = new TokenRequest();
            result.setToken(formatUploadToken(zone, uploadId));
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            LOGGER.warn("initmultipartupload request result exception. exception %s, host: %s , path: %s ", new Object[] { e.toString(), host, path });
            BS2ServiceException ex = new BS2ServiceException(e.toString(), e);
            ex.setErrorType(BS2ServiceException.ErrorType.Service);
            throw ex;
        }
    }

    /**
     * Asks the zone host for the last stored part of a session; the token is read from the
     * request's region field.
     */
    @Override
    public PartInfo listParts(BucketRequest request)
            throws BS2ServiceException, BS2ClientException {
        Bs2Utils.requireNonNull(request, "request can't be null");
        String appId = request.getBucket();
        String deviceId = request.getKey();

        Bs2Utils.requireNonNull(appId, "bucketname is not setted");
        Bs2Utils.requireNonNull(deviceId, "keyname is not setted");
        Bs2Utils.requireNotEmpty(appId, "bucketname can't be empty string");
        Bs2Utils.requireNotEmpty(deviceId, "keyname can't be empty string");

        UploadToken uploadToken = parseUploadToken(request.getRegion());

        String uploadId = uploadToken.uploadId;
        String host = uploadToken.zone;
        String path = deviceId;

        // The filter names both keys already in the query, so matching request parameters are not
        // duplicated.
        Response response = executeRequest(appId, deviceId, request, METHOD_GET, host, path, String.format("?getlastpart&uploadid=%s", new Object[] { uploadId }), "getlastpart|uploadid", "".getBytes());
        try {
            String responseStr = response.body().string();
            LOGGER.info("getlastpart request response. body: %s, host: %s , path: %s ", new Object[] { responseStr, host, path });

            JSONObject json = new JSONObject(responseStr.trim());
            String zone = json.getString("zone");
            String ruploadId = json.getString("uploadid");
            int partSequence = json.getInt("partnumber");
            long offset = json.getLong("currentsize");

            Bs2Utils.requireNotEmpty(zone, "zone is empty");
            Bs2Utils.requireNotEmpty(ruploadId, "uploadId is empty");

            PartInfo result = new PartInfo();
            // The returned key holds the token rebuilt from the zone and upload id the server sent
            // back.
            result.setKey(formatUploadToken(zone, ruploadId));
            result.setPartNumber(Integer.valueOf(partSequence));
            result.setOffset(Long.valueOf(offset));
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            LOGGER.warn("getlastpart request result exception. exception %s, host: %s , path: %s ", new Object[] { e.toString(), host, path });
            BS2ServiceException ex = new BS2ServiceException(e.toString(), e);
            ex.setErrorType(BS2ServiceException.ErrorType.Service);
            throw ex;
        }
    }

    /**
     * Uploads one part to the zone host named in the token; the part number and upload id go in
     * the query.
     */
    @Override
    public SizeInfo uploadPart(MultipartUploadRequest partRequest)
            throws BS2ServiceException, BS2ClientException {
        Bs2Utils.requireNonNull(partRequest, "request can't be null");
        String appId = partRequest.getBucket();
        String deviceId = partRequest.getKey();
        Integer partSequence = partRequest.getPartNumber();
        Long partSize = partRequest.getPartSize();
        InputStream input = partRequest.getStream();

        Bs2Utils.requireNonNull(appId, "bucketname is not setted");
        Bs2Utils.requireNonNull(deviceId, "keyname is not setted");
        Bs2Utils.requireNonNull(partSequence, "partNumber is not setted");
        Bs2Utils.requireNonNull(partSize, "partSize is not setted");
        Bs2Utils.requireNonNull(input, "input is not setted");

        Bs2Utils.requireNotEmpty(appId, "bucketname can't be empty string");
        Bs2Utils.requireNotEmpty(deviceId, "keyname can't be empty string");
        Bs2Utils.requireNonZero(partSize, "partSize can't be 0");

        UploadToken uploadToken = parseUploadToken(partRequest.getUploadId());

        String uploadId = uploadToken.uploadId;
        String zone = uploadToken.zone;
        // Same 4,194,304-byte cap as a single upload.
        if (partSize.longValue() > 4194304L) {
            throw new IllegalArgumentException("size is too large for one request");
        }
        SizeInfo result = new SizeInfo();
        // Reads at most partSize bytes; a shorter stream yields a shorter part instead of an
        // error.
        byte[] data = readFully(input, partSize.intValue());

        LOGGER.info("partupload . content.length: %d , partSize: %d ", new Object[] { Integer.valueOf(data.length), partSize });

        // An exhausted stream sends no request and reports size 0.
        if (data.length == 0) {
            result.setSize(Long.valueOf(0L));
        } else {
            Response response = executeRequest(appId, deviceId, partRequest, METHOD_PUT, zone, deviceId, String.format("?uploadid=%s&partnumber=%d", new Object[] { uploadId, partSequence }), "uploadid|partnumber", data);
            // Only the success status matters here, so the body is closed without being read.
            closeResponse(response);
            result.setSize(Long.valueOf(data.length));
        }
        return result;
    }

    /**
     * Finishes a session by POSTing the part count to the zone host and returns the ETag of the
     * assembled object.
     */
    @Override
    public NameRequest completeUpload(MetadataRequest completeRequest)
            throws BS2ServiceException, BS2ClientException {
        Bs2Utils.requireNonNull(completeRequest, "request can't be null");
        String appId = completeRequest.getBucket();
        String deviceId = completeRequest.getKey();
        Long partCount = completeRequest.getSize();

        Bs2Utils.requireNonNull(appId, "bucketname is not setted");
        Bs2Utils.requireNonNull(deviceId, "keyname is not setted");
        Bs2Utils.requireNonNull(partCount, "partCount is not setted");

        Bs2Utils.requireNotEmpty(appId, "bucketname can't be empty string");
        Bs2Utils.requireNotEmpty(deviceId, "keyname can't be empty string");
        // The part count must be non-null and non-zero before any request is sent.
        Bs2Utils.requireNonZero(partCount, "partCount can't be 0");

        UploadToken uploadToken = parseUploadToken(completeRequest.getUploadId());
        String uploadId = uploadToken.uploadId;
        String zone = uploadToken.zone;

        // Example: a part count of 3 gives the body { "partcount": 3 }.
        String requestJson = String.format("{ \"partcount\": %d }", new Object[] { Integer.valueOf(partCount.intValue()) });

        Response response = executeRequest(appId, deviceId, completeRequest, METHOD_POST, zone, deviceId, String.format("?uploadid=%s", new Object[] { uploadId }), "uploadid", requestJson.getBytes());
        try {
            // The ETag header is required; if it is missing or empty, the call fails with a
            // Service exception and the response is still closed.
            String etag = response.header(ETAG_HEADER);
            Bs2Utils.requireNonNull(etag, "etag is null");
            Bs2Utils.requireNotEmpty(etag, "etag is empty");
            LOGGER.info("completemultipartupload request response. etag: %s, host: %s , path: %s ", new Object[] { etag, zone, deviceId });

            NameRequest result = new NameRequest();
            result.setName(etag);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            LOGGER.warn("completemultipartupload request result exception. exception %s, host: %s , path: %s ", new Object[] { e.toString(), zone, deviceId });
            BS2ServiceException ex = new BS2ServiceException(e.toString(), e);
            ex.setErrorType(BS2ServiceException.ErrorType.Service);
            throw ex;
        } finally {
            closeResponse(response);
        }
    }
}
