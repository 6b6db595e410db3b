/*
 * Resolves a host name to IP strings through SmartDns.lookup, retrying on failure. Timeout, retry
 * count and retry interval are per-instance settings, changed through setters or chaining with*
 * methods before resolve runs. When every attempt fails, or a wait between attempts is
 * interrupted, resolve throws a BS2ServiceException of type Service carrying the last lookup
 * error.
 */
package com.yy.yycloud.bs2.resolver;

import com.privonix.smartdns.SmartDns;
import com.yy.yycloud.bs2.BS2ClientException;
import com.yy.yycloud.bs2.BS2ServiceException;
import com.yy.yycloud.bs2.util.Bs2Logger;

import java.util.ArrayList;
import java.util.List;

/** 通过SmartDns机制动态解析IP。 */
public class SmartDnsResolver implements HostResolver {

    /** 默认解析超时阈值，单位ms。 */
    private static final int DEFAULT_TIMEOUT = 5000;

    /** 解析失败时的重试次数。 */
    private static final int DEFAULT_RETRY_TIMES = 5;

    /** 两次重试之间的时间间隔，单位ms。 */
    private static final int DEFAULT_RETRY_INTERVAL = 1000;

    /**
     * One logger shared by all instances of the class.
     */
    private static Bs2Logger LOG = Bs2Logger.forClass(SmartDnsResolver.class);

    private int timeout = DEFAULT_TIMEOUT;
    private int retryTimes = DEFAULT_RETRY_TIMES;
    private int retryInterval = DEFAULT_RETRY_INTERVAL;

    /** 设置解析超时阈值，单位ms。 */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /** 设置解析超时阈值，单位ms。 */
    public SmartDnsResolver withTimeout(int timeout) {
        setTimeout(timeout);
        return this;

    }

    /** 设置解析失败时的重试次数。 */
    public void setRetryTimes(int retries) {
        this.retryTimes = retries;
    }

    /** 设置解析失败时的重试次数。 */
    public SmartDnsResolver withRetryTimes(int retries) {
        setRetryTimes(retries);
        return this;
    }

    /** 设置重试时间间隔，单位ms。 */
    public void setRetryInterval(int interval) {
        this.retryInterval = interval;
    }

    /** 设置重试时间间隔，单位ms。 */
    public SmartDnsResolver withRetryInterval(int interval) {
        setRetryInterval(interval);
        return this;
    }

    /** 根据配置的超时间隔和重试次数，通过SmartDns机制解析指定的域名。 */
    @Override
    public List<String> resolve(String host) throws BS2ServiceException,BS2ClientException {

        LOG.info("smart dns resolve start, host :%s , timeout :%d , retryTimes :%d , retryInterval :%d", host,timeout,retryTimes,retryInterval);

        // Overwritten by each failed lookup, so it ends up holding the latest error text.
        String errMsg = "";
        // Makes retryTimes + 1 attempts: with the defaults that is 6 lookups, each failure
        // followed by a 1000 ms wait, so a host that never resolves costs at least 6 seconds of
        // sleeping before the exception.
        for ( int i = 0;i <= retryTimes;i++ ){
            // Each attempt uses the configured timeout.
            SmartDns.LookupResult result = SmartDns.lookup(host,timeout,0);
            if( !result.success ){
                // 记录错误信息
                errMsg = result.error;
                LOG.warn("smart dns resolve failed, host :%s, err msg %s",host,errMsg);
                // 重试前等待一段时间
                try {
                    Thread.sleep(retryInterval);
                } catch (InterruptedException e) {
                    LOG.warn("smart dns resolve sleep interrupted, host :%s",host);
                    throwServiceException(errMsg);
                }
            }else{
                LOG.info("smart dns resolve succ, host :%s ,ip addr list: %s",host,result.ips.toString());
                // Returns the lookup's own list on the first success, skipping any remaining
                // attempts.
                return result.ips;
            }
        }
        //如果都失败了，抛出ServiceException
        throwServiceException(errMsg);
        return new ArrayList<>();
    }

    /**
     * Always throws; it never returns normally.
     */
    private void throwServiceException(String errMsg){
        BS2ServiceException bs2SE = new BS2ServiceException(errMsg);
        bs2SE.setErrorType(BS2ServiceException.ErrorType.Service);
        throw bs2SE;

    }
}
