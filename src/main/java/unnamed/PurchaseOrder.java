package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One stored order: the purchase JSON, keyed by its purchase time. Status and the upload flag are
 * also written into the JSON, so l.dat keeps them.
 */
public class PurchaseOrder {
    public JSONObject orderJson;
    public String purchaseTime;
    public int status;
    public boolean uploaded;

    public PurchaseOrder fromJson(JSONObject json) throws JSONException {
        // The object is kept, not copied, so setStatus and setUploaded change the caller's
        // JSONObject.
        orderJson = json;
        // Throws JSONException when purchaseTime is missing. The time is kept as a decimal string
        // key.
        purchaseTime = String.valueOf(json.getLong("purchaseTime"));
        return this;
    }

    /**
     * fromJson must run first, or orderJson is null.
     */
    public PurchaseOrder setStatus(int status) throws JSONException {
        this.status = status;
        orderJson.put("status", status);
        return this;
    }

    public PurchaseOrder setUploaded(boolean uploaded) throws JSONException {
        this.uploaded = uploaded;
        orderJson.put("uploaded", uploaded);
        return this;
    }
}
