/*
 * Parses a 200 reply body as JSON into the zone, uploadid and chunk strings; any other status code
 * leaves them unset.
 */
package com.zalsaza.bs2.response;

import java.io.UnsupportedEncodingException;

import com.zalsaza.bs2.util.HttpResponse;
import com.zalsaza.bs2.util.log.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回json类型的response
 */
public class JsonResponse extends BaseResponse {
	String zone;
	String uploadId;
	String chunk;
	
	public JsonResponse(){
	}
	
	public JsonResponse(HttpResponse result) throws UnsupportedEncodingException{
		parse(result);
	}
	
	@Override
	public void parse(HttpResponse result) {
		
		super.parse(result);
		
		if (this.getStatusCode() == 200) {
			try {
				String json = result.getBodyText();
				Logger2.infoDefaultTag("json:" + json);
				// Trimming lets a body with surrounding whitespace or line breaks still parse.
				JSONObject obj = new JSONObject(json.trim());
				Logger2.infoDefaultTag("obj:" + obj);

				// Fields are assigned in order and a missing key throws JSONException, so with
				// zone present but uploadid absent only zone is filled while uploadId and chunk
				// keep their earlier values.
				this.zone = (String) obj.get("zone");
				this.uploadId = (String) obj.get("uploadid");
				this.chunk = (String) obj.get("chunk");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public String getZone() {
		return zone;
	}

	public void setZone(String zone) {
		this.zone = zone;
	}

	public String getUploadId() {
		return uploadId;
	}

	public void setUploadId(String uploadId) {
		this.uploadId = uploadId;
	}

	public String getChunk() {
		return chunk;
	}
	protected void setChunk(String chunk) {
		this.chunk = chunk;
	}
	
}
