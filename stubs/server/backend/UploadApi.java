// Part of the stand-in for the app's backend (see BackendServer.java).
package backend;

import com.google.gson.JsonObject;

/** Photo upload shared by every screen that sends pictures: keeps the image and answers its URL. */
public class UploadApi {

    public static void register(BackendServer s) {
        s.on("Api/Shop/photo_upload", UploadApi::photoUpload);
    }

    /** api_token, img ("data:image/...;base64,<data>" or bare base64) → UpLoadPhoto {path}. */
    static Object photoUpload(Req r) throws Exception {
        r.merchantByToken();
        String file = r.saveImage(r.need("img"));
        if (file == null) throw r.fail("图片为空");
        JsonObject data = new JsonObject();
        data.addProperty("path", r.fileUrl(file));
        return Req.ok(data);
    }
}
