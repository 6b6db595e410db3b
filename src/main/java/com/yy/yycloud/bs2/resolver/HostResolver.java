/*
 * Contract for turning a BS2 host name into a list of address strings; SmartDnsResolver implements
 * it and BaseRequest can carry one.
 */
package com.yy.yycloud.bs2.resolver;

import com.yy.yycloud.bs2.BS2ClientException;
import com.yy.yycloud.bs2.BS2ServiceException;

import java.util.List;

/** 用于根据BS2的域名动态解析IP的接口。 */
public interface HostResolver {

    List <String> resolve(String host) throws BS2ServiceException,BS2ClientException;
}
