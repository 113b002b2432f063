/*
 * Handlers under "user" that BaseServletTest calls to check parameter conversion, body binding
 * with per-method cross-origin headers, and uploads.
 */
package cq.web.servlet.handler;

import cq.web.servlet.annotation.AllowOrigin;
import cq.web.servlet.annotation.Handle;
import cq.web.servlet.annotation.Param;
import cq.web.servlet.annotation.RequestBody;
import cq.web.servlet.annotation.Response;
import cq.web.servlet.annotation.Upload;
import cq.web.servlet.annotation.Web;
import cq.web.servlet.constant.RequestType;

import java.util.List;

@Web
@Handle("user")
public class UserHandle {

	@Handle(value = "get", method = RequestType.GET)
	@Response
	public String get(@Param("id") int id, @Param("name") String name) {
		// Adding 1 makes a failed int conversion visible in the reply.
		return (id + 1) + ":" + name;
	}

	@AllowOrigin
	@Handle("body")
	@Response
	public String body(@RequestBody String body) {
		return body;
	}

	/**
	 * Files are saved relative to the working directory, and BaseServletTest reads them back from
	 * this same folder.
	 */
	@Upload("target/upload/")
	@Handle("upload")
	@Response
	public String upload(boolean success, List<String> names) {
		return success + ":" + names;
	}
}
