/*
 * Builds JSON bodies for the conference file endpoints (upload token, add, list, rename, info,
 * delete) and records the endpoint URL for each. Every builder sets the url field to the gateway
 * base plus its path before filling the body, so getUrl must be read after the builder and
 * reflects only the latest call on this instance. Bodies carry the routing JSON under "_rt" plus
 * companyId and conferenceId; failures are logged and the partly filled body is returned.
 */
package com.yy.yyconference.request.api;

import com.yy.yyconference.request.base.RoutingContext;
import com.yy.yyconference.utils.Logger2;

import org.json.JSONObject;

public class FileRequest extends RoutingContext {
    /**
     * Overwritten by each builder, and null until one has run.
     */
    private String url;

    public static final int FILE_TYPE_0 = 0;
    public static final int FILE_TYPE_1 = 1;
    public static final int FILE_TYPE_2 = 2;
    public static final int FILE_TYPE_3 = 3;


    public FileRequest(long uid, String lgToken, long lgTokenTs){
        super(uid,lgToken,lgTokenTs);

    }

    public String getUrl() {
        return this.url;
    }

    /**
     * 获取Upload token协议
     */
    public String buildUploadTokenJson(String fileName, int companyId, int conferenceId, int fileType, String fileMd5) {
        JSONObject json = new JSONObject();

        // The base comes from getBaseUrl at call time, so the debug flag in effect now decides
        // between the test and production gateways.
        url = getBaseUrl() + "yconf/file/conf/GetUpLoadToken";

        try {
            json.put("_rt", this.getJson());
            json.put("companyId",companyId);
            json.put("conferenceId",conferenceId);
            json.put("fileType",fileType);
            json.put("fileName",fileName);
            json.put("fileMd5",fileMd5);
        } catch (Exception e) {
            Logger2.logError("gen json error");
        }

        return json.toString();
    }

    /**
     * 把文件添加到list的
     */
    public String buildAddFileJson(String showName, String fileName, String fileUrl, int companyId,
                                   String bs2Token, long fileSize, int conferenceId, int fileType, String fileMd5) {
        JSONObject json = new JSONObject();

        url = getBaseUrl() + "yconf/file/conf/AddFile";

        try {
            json.put("_rt", this.getJson());
            json.put("companyId",companyId);
            json.put("conferenceId",conferenceId);
            json.put("showName",showName);
            // The local fileName is sent as "realName", and showName is the separate display name;
            // the rename, info and delete builders also key the file by "realName".
            json.put("realName",fileName);
            json.put("fileURL",fileUrl);
            json.put("BS2Token",bs2Token);
            json.put("fileMd5",fileMd5);
            json.put("fileType",fileType);
            // fileSize is a long, so sizes above the int range are sent intact.
            json.put("fileSize",fileSize);
        } catch (Exception e) {
            Logger2.logError("gen json error");
        }

        return json.toString();
    }

    /**
     * 获取文件列表
     */
    public String buildFileListJson(int companyId, int conferenceId) {
        JSONObject json = new JSONObject();

        url = getBaseUrl() + "yconf/file/conf/GetFileList";

        try {
            json.put("_rt", this.getJson());
            json.put("companyId",companyId);
            json.put("conferenceId",conferenceId);
        } catch (Exception e) {
            Logger2.logError("gen json error");
        }

        return json.toString();
    }

    /**
     * 修改文件名称
     */
    public String buildModifyFileNameJson(int companyId, int conferenceId, String showName,String fileName) {
        JSONObject json = new JSONObject();

        url = getBaseUrl() + "yconf/file/conf/ModifyFileName";

        try {
            json.put("_rt", this.getJson());
            json.put("companyId",companyId);
            json.put("conferenceId",conferenceId);
            json.put("showName",showName);
            json.put("realName",fileName);
        } catch (Exception e) {
            Logger2.logError("gen json error");
        }

        return json.toString();
    }

    /**
     * 获取单个文件信息
     */
    public String buildFileInfoJson(int companyId, int conferenceId, String fileName) {
        JSONObject json = new JSONObject();

        url = getBaseUrl() + "yconf/file/conf/GetFileInfo";


        try {
            json.put("_rt", this.getJson());
            json.put("companyId",companyId);
            json.put("conferenceId",conferenceId);
            json.put("realName",fileName);
        } catch (Exception e) {
            Logger2.logError("gen json error");
        }

        return json.toString();
    }

    public String buildDelFileJson(int companyId, int conferenceId, String fileName) {
        JSONObject json = new JSONObject();

        url = getBaseUrl() + "yconf/file/conf/DelFile";

        try {
            json.put("_rt", this.getJson());
            json.put("companyId",companyId);
            json.put("conferenceId",conferenceId);
            json.put("realName",fileName);
        } catch (Exception e) {
            Logger2.logError("gen json error");
        }

        return json.toString();
    }

}
