/*
 * Shared base for request objects, holding optional headers, parameters, a timeout, a Signer and a
 * HostResolver. The type parameter is the subclass itself, so every with* method returns the
 * concrete request and calls chain, e.g. new PutRequest().withKey("a").withTimeout(3000). Both
 * maps are created on first write and handed out only as read-only views.
 */
package com.yy.yycloud.bs2.model;

import com.yy.yycloud.bs2.auth.Signer;
import com.yy.yycloud.bs2.resolver.HostResolver;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * base request class
 */
public class BaseRequest<T extends BaseRequest> {

    /**
     * Null until the first addHeader or withHeader, so getHeaders can return null for "never set".
     */
    private Map<String, String> headers;

    private Map<String, String> parameters;

    /**
     * Boxed so null means no timeout was given; the setter takes an int, so once set it can't be
     * cleared back to null.
     */
    private Integer timeout;

    private Signer signer;

    private HostResolver resolver;


    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }


    public Integer getTimeout() {
        return timeout;
    }


    public T withTimeout(int timeout) {
        this.setTimeout(timeout);
        // Unchecked cast that holds only when the subclass passes itself as T, as the request
        // classes here do.
        return (T)this;
    }


    public void addHeader(String name, String value) {
        if(headers == null) {
            headers = new HashMap();
        }

        // A repeated name replaces the earlier value, and HashMap keeps no insertion order.
        headers.put(name, value);
    }


    public Map<String, String> getHeaders() {
        // A view, not a copy, so later additions show through it.
        return headers == null ? null: Collections.unmodifiableMap(headers);
    }


    public T withHeader(String header, String value) {
        if(headers == null) {
            headers = new HashMap();
        }
        headers.put(header, value);

        return (T)this;
    }


    public String putParameter(String key, String value) {
        if(parameters == null) {
            parameters = new HashMap();
        }
        // Returns the value previously stored under key, or null when the key is new.
        return parameters.put(key, value);
    }


    public Map<String, String> getParameters() {
        return parameters == null ? null: Collections.unmodifiableMap(parameters);
    }


    public T withParameter(String paramName, String paramValue) {
        if(parameters == null) {
            parameters = new HashMap();
        }
        parameters.put(paramName, paramValue);

        return (T)this;
    }


    public void setSigner(Signer signer) {
        this.signer = signer;
    }


    public Signer getSigner() {
        return this.signer;
    }


    public T withSigner(Signer signer) {
        setSigner(signer);
        return (T)this;
    }


    public void setResolver(HostResolver resolver) {
        this.resolver = resolver;
    }


    public HostResolver getResolver() {
        return this.resolver;
    }


    public T withResolver(HostResolver resolver) {
        setResolver(resolver);
        return (T)this;
    }


}
