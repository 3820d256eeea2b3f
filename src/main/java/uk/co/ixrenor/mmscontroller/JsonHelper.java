/*
 * Turns server JSON strings into MachineData objects, using one Gson instance built in the
 * constructor. parseMachines maps the "machines" array with Gson, and parseMachine reads fields
 * one at a time with org.json. Both return null when parsing fails.
 */
package uk.co.ixrenor.mmscontroller;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.ixrenor.mmscontroller.models.Constants;
import uk.co.ixrenor.mmscontroller.models.MachineData;

public class JsonHelper {

    private static final String TAG = JsonHelper.class.getSimpleName();

    private GsonBuilder builder;
    private final JsonParser jsonParser = new JsonParser();
    private Gson gson;

    public JsonHelper() {
        builder = new GsonBuilder();
        gson = builder.create();
    }


    /**
     * Returns null when the root is not an object, since the cast throws and the broad catch
     * absorbs it, and also when the "machines" key is missing, because Gson maps a null element to
     * null.
     */
    public List<MachineData> parseMachines(String result) {
        JsonObject jo;
        JsonArray jsonArray;
        List<MachineData> machines = null;

        try {
            jo = (JsonObject) jsonParser.parse(result);
            jsonArray = jo.getAsJsonArray("machines");

            // The anonymous TypeToken keeps the generic element type, so entries become
            // MachineData rather than generic maps.
            Type type = new TypeToken<List<MachineData>>(){}.getType();
            machines = gson.fromJson(jsonArray, type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return machines;
    }

    /**
     * Any non-null "error" value yields null. Each field is set only when present and not JSON
     * null, and optString turns a number into text, so 12 gives "12". Only JSONException is
     * caught, so an exception from Utils.getCalendarFromString reaches the caller.
     */
    public MachineData parseMachine(String result) {
        try {
            JSONObject jo;
            jo = new JSONObject(result);
            MachineData data = new MachineData();
            if(!jo.isNull("error")){
                Log.i(TAG, "Error parsing json" + jo.optString("error"));
                return null;
            }

            if (!jo.isNull(Constants.MACHINE_ID)) {
                data.setMachineId(jo.optString(Constants.MACHINE_ID));
            }

            if (!jo.isNull(Constants.RUNS_TO_DATE)) {
                data.setRunsToDate(jo.optString(Constants.RUNS_TO_DATE));
            }

            if (!jo.isNull(Constants.TOTAL_ALLOWED_RUNS)) {
                data.setTotalAllowedRuns(jo.optString(Constants.TOTAL_ALLOWED_RUNS));
            }

            if (!jo.isNull(Constants.LEASE_TYPE)) {
                data.setLeaseType(jo.optString(Constants.LEASE_TYPE));
            }

            if (!jo.isNull(Constants.LEASE_EXPIRY)) {
                data.setLeaseExpiry(Utils.getCalendarFromString(jo.optString(Constants.LEASE_EXPIRY)));

            }

            return data;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

}
