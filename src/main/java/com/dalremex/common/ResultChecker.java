/*
 * Treats exactly ImConst.ResultCode.SUCCESS, 200, as success; every other code, including 0,
 * counts as failure.
 */
package com.dalremex.common;

public class ResultChecker
{
    
    public static boolean isSuccess(int resultCode)
    {
        return resultCode == ImConst.ResultCode.SUCCESS;
    }
    
}
