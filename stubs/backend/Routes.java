/*
 * Routes of the backend stand-in (see BackendServer): each answer is computed from the in-memory state and the
 * request, in the JSON shape that the app's request class parses.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Routes {

    private Routes() {
    }

    static void register(BackendServer server) {
        // message/tencentim/callrecord/CallRecordRequest: pages of the signed-in user's call records, newest first
        server.route("/platform/v1/message/link/record", call -> {
            JsonArray records = call.state.getAsJsonArray("callRecords");
            int offset = call.intParam("offset", 0);
            int count = call.intParam("count", 20);
            JsonArray page = new JsonArray();
            for (int i = offset; i < records.size() && page.size() < count; i++) {
                JsonObject record = records.get(i).getAsJsonObject().deepCopy();
                JsonObject user = user(call.state, record.get("uid").getAsString());
                for (String key : new String[]{"nickname", "avatar", "gender", "online"}) {
                    if (user != null && user.has(key)) record.add(key, user.get(key));
                }
                page.add(record);
            }
            JsonObject answer = new JsonObject();
            int next = offset + page.size();
            answer.addProperty("more", next < records.size());
            answer.addProperty("next", String.valueOf(next));
            answer.add("history", page);
            return answer;
        });
    }

    static JsonObject user(JsonObject state, String uid) {
        for (JsonElement u : state.getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("uid").getAsString().equals(uid)) return u.getAsJsonObject();
        }
        return null;
    }
}
