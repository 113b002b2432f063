/*
 * Turns on cross-origin headers for every path under "origin", and @NotOrigin switches them off
 * again for body alone.
 */
package cq.web.servlet.handler.origin;

import cq.web.servlet.annotation.AllowOrigin;
import cq.web.servlet.annotation.Handle;
import cq.web.servlet.annotation.NotOrigin;
import cq.web.servlet.annotation.Web;
import cq.web.servlet.constant.RequestType;

@Web
@AllowOrigin
@Handle("origin")
public class OriginHandle {

	@Handle(value = "get", method = RequestType.GET)
	public void get() {
	}

	@NotOrigin
	@Handle(value = "body", method = RequestType.GET)
	public void body() {
	}

	@Handle(value = "up", method = RequestType.GET)
	public void up() {
	}
}
