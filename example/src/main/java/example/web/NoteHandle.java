/*
 * Serves the note paths under ".do". add turns a JSON body into a Note and inserts it, returning
 * {"added": n}. list accepts only GET and returns every row ordered by id. upload reports the
 * saved names under "saved", or under "error" when the request carried no files.
 */
package example.web;

import cq.database.helper.SQLHelper;
import cq.database.use.PoolUser;
import cq.json.Json;
import cq.web.servlet.annotation.Handle;
import cq.web.servlet.annotation.RequestBody;
import cq.web.servlet.annotation.Response;
import cq.web.servlet.annotation.Upload;
import cq.web.servlet.annotation.Web;
import cq.web.servlet.constant.RequestType;
import example.Note;

import java.util.Collections;
import java.util.List;

@Web
@Handle("note")
public class NoteHandle {

	@Handle("add")
	@Response
	public String add(@RequestBody String body) {
		Note note = Json.parseObject(body, Note.class);
		int added = PoolUser.handle(helper -> helper.doDML(
				SQLHelper.keyFormat("insert into cq_note (title, body) values ({title}, {body})", note)));
		return Json.toJson(Collections.singletonMap("added", added));
	}

	@Handle(value = "list", method = RequestType.GET)
	@Response
	public String list() {
		return Json.toJson(PoolUser.handle(helper -> helper.getResultList("select * from cq_note order by id", Note.class)));
	}

	@Upload("upload/")
	@Handle("upload")
	@Response
	public String upload(boolean success, List<String> names) {
		return Json.toJson(Collections.singletonMap(success ? "saved" : "error", names));
	}
}
