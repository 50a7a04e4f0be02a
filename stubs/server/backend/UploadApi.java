package backend;

import com.google.gson.JsonObject;

import java.util.Base64;

/** Photo upload shared by every screen that sends pictures: keeps the image and answers its URL. */
public class UploadApi {

    public static void register(BackendServer s) {
        s.on("Api/Shop/photo_upload", UploadApi::photoUpload);
    }

    /** api_token, img ("data:image/...;base64,<data>" or bare base64) → UpLoadPhoto {path}. */
    static Object photoUpload(Req r) throws Exception {
        r.merchantByToken();
        String img = r.need("img");
        byte[] bytes = Base64.getMimeDecoder().decode(img.substring(img.indexOf(',') + 1));
        if (bytes.length == 0) throw r.fail("图片为空");
        boolean png = bytes.length > 3 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
        JsonObject data = new JsonObject();
        data.addProperty("path", r.fileUrl(r.server.store.saveFile(png ? "png" : "jpg", bytes)));
        return Req.ok(data);
    }
}
