/*
 * Holds one user's business-card profile as public strings and converts it among three forms: a
 * JSON string or JSONObject read by the constructors, a JSONObject or string written by toJson and
 * toJsonString, and an Android Parcel. The forms cover different fields. JSON reads introduction
 * and authentication but never writes them, while the Parcel, copyFrom and toString carry only the
 * first thirteen fields. The two static helpers handle a separate small JSON that pairs an
 * industry id with a domain id.
 */
package sg.bigo.xhalolib.iheima.contacts;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;

import sg.bigo.xhalolib.iheima.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class BusinessCard implements Parcelable {
    // 外文名
    public String foreignName;
    // 公司
    public String company;
    // 部门
    public String department;
    // 职务
    public String post;
    // 邮件名
    public String displayEmail;
    // 用户所在地
    public String location;
    // 行业
    public String industry;
    // 行业领域
    public String domain;
    // 籍贯
    public String hometown;
    // 行业Id
    public String industryId;
    // 行业领域Id
    public String domainId;
    // 工作地点
    public String city;
    // 兴趣
    public String interest;
    // A public account's introduction and authentication (its profile page shows them; JSON only).
    public String introduction;
    public String authentication;

    public BusinessCard() {
    }

    /**
     * Parses name as a JSON object. A key missing from the object leaves its field as the empty
     * string from optString rather than null, so toJson later writes every field back. If name is
     * not valid JSON, the exception is only logged and all fields stay null, giving an empty card
     * rather than a failure.
     */
    public BusinessCard(String name) {
        try {
            JSONObject json = new JSONObject(name);
            foreignName = json.optString("foreign_name");
            company = json.optString("company");
            department = json.optString("department");
            post = json.optString("post");
            displayEmail = json.optString("display_email");
            location = json.optString("location");
            industry = json.optString("industry");
            domain = json.optString("domain");
            hometown = json.optString("hometown");
            industryId = json.optString("industryId");
            domainId = json.optString("domainId");
            city = json.optString("city");
            interest = json.optString("interest");
            introduction = json.optString("introduction");
            authentication = json.optString("authentication");
        } catch (JSONException e) {
            LogUtil.d("", "Parse BusinessCard json failed: " + e);
        }
    }

    /**
     * Uses the same key mapping as the string constructor but takes an already parsed object, so
     * it has no JSON failure path. A null json throws NullPointerException at the first optString.
     */
    public BusinessCard(JSONObject json) {
        foreignName = json.optString("foreign_name");
        company = json.optString("company");
        department = json.optString("department");
        post = json.optString("post");
        displayEmail = json.optString("display_email");
        location = json.optString("location");
        industry = json.optString("industry");
        domain = json.optString("domain");
        hometown = json.optString("hometown");
        industryId = json.optString("industryId");
        domainId = json.optString("domainId");
        city = json.optString("city");
        interest = json.optString("interest");
        introduction = json.optString("introduction");
        authentication = json.optString("authentication");
    }

    /**
     * Reads the thirteen strings in exactly the order writeToParcel writes them; reordering either
     * side shifts every later field. introduction, authentication and locationCode are not in the
     * Parcel and come back null.
     */
    public BusinessCard(Parcel in) {
        foreignName = in.readString();
        company = in.readString();
        department = in.readString();
        post = in.readString();
        displayEmail = in.readString();
        location = in.readString();
        industry = in.readString();
        domain = in.readString();
        hometown = in.readString();
        industryId = in.readString();
        domainId = in.readString();
        city = in.readString();
        interest = in.readString();
    }

    /**
     * Copies the same thirteen fields as the Parcel form and leaves introduction, authentication
     * and locationCode as they were. A null other changes nothing.
     */
    public void copyFrom(BusinessCard other) {
        if (other != null) {
            foreignName = other.foreignName;
            company = other.company;
            department = other.department;
            post = other.post;
            displayEmail = other.displayEmail;
            location = other.location;
            industry = other.industry;
            domain = other.domain;
            hometown = other.hometown;
            industryId = other.industryId;
            domainId = other.domainId;
            city = other.city;
            interest = other.interest;
        }
    }

    /**
     * Writes only non-null fields. industry and industryId are written together or not at all, and
     * the same holds for domain and domainId, so a name never appears without its id.
     * introduction, authentication and locationCode are never written. On a JSONException the
     * partial object is dropped and null is returned.
     */
    public JSONObject toJson() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            if (foreignName != null)
                json.put("foreign_name", foreignName);
            if (company != null)
                json.put("company", company);
            if (department != null)
                json.put("department", department);
            if (post != null)
                json.put("post", post);
            if (displayEmail != null)
                json.put("display_email", displayEmail);
            if (location != null)
                json.put("location", location);
            if (industry != null && industryId != null) {
                json.put("industry", industry);
                json.put("industryId", industryId);
            }
            if (domain != null && domainId != null) {
                json.put("domain", domain);
                json.put("domainId", domainId);
            }
            if (hometown != null)
                json.put("hometown", hometown);
            if (city != null)
                json.put("city", city);
            if (interest != null)
                json.put("interest", interest);
        } catch (JSONException e) {
            LogUtil.d("", "Gen BusinessCard json failed: " + e);
            json = null;
        }
        return json;
    }

    /**
     * Returns null whenever toJson fails, so callers must handle null rather than an empty string.
     */
    public String toJsonString() {
        JSONObject json = toJson();
        return (json != null ? json.toString() : null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeString(foreignName);
        dest.writeString(company);
        dest.writeString(department);
        dest.writeString(post);
        dest.writeString(displayEmail);
        dest.writeString(location);
        dest.writeString(industry);
        dest.writeString(domain);
        dest.writeString(hometown);
        dest.writeString(industryId);
        dest.writeString(domainId);
        dest.writeString(city);
        dest.writeString(interest);
    }

    public static final Parcelable.Creator<BusinessCard> CREATOR = new Parcelable.Creator<BusinessCard>() {

        @Override
        public BusinessCard createFromParcel(Parcel source) {
            return new BusinessCard(source);
        }

        @Override
        public BusinessCard[] newArray(int size) {
            return new BusinessCard[size];
        }

    };

    @Override
    public String toString() {
        // The labels differ from the field names: domain shows as industryDomain, domainId as
        // industryDomainId and city as site.
        return "BusinessCard [foreignName=" + foreignName + ", company=" + company + ", department=" + department + ", post=" + post
            + ", displayEmail=" + displayEmail + ", location=" + location + ", industry=" + industry + ", industryDomain=" + domain
            + ", hometown=" + hometown + ", industryId=" + industryId + ", industryDomainId=" + domainId + ", site=" + city
            + ", interest=" + interest + "]";
    }

    /**
     * Extracts (industryId, domainId) from the small JSON built by buildIndustryDomainJson. Null
     * or empty input and text that is not valid JSON both give ("", ""). A missing key gives ""
     * for that side only, so {"industryId":"12"} gives ("12", "").
     */
    public static Pair<String, String> parseIndustryAndDomain(String indAndDomainJson) {
        if (TextUtils.isEmpty(indAndDomainJson)) {
            return new Pair<String, String>("", "");
        }

        Pair<String, String> domains = null;
        try {
            JSONObject json = new JSONObject(indAndDomainJson);
            String indId = json.optString("industryId");
            String domainId = json.optString("domainId");

            domains = new Pair<String, String>(indId, domainId);
        } catch (JSONException e) {
            e.printStackTrace();
            return new Pair<String, String>("", "");
        }

        return domains;
    }

    /**
     * Builds the JSON that parseIndustryAndDomain reads. It returns "" only when both ids are null
     * or empty. If just one is empty, the other is still written, so ("12", "") gives
     * {"industryId":"12","domainId":""}, which parses back to ("12", "").
     */
    public static String buildIndustryDomainJson(String ind, String domainId) {
        if (TextUtils.isEmpty(ind) && TextUtils.isEmpty(domainId)) {
            return "";
        }

        JSONObject json = new JSONObject();
        try {
            json.put("industryId", ind);
            json.put("domainId", domainId);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }

        return json.toString();
    }

    // 用户所在地的地区码 (set with location by the location picker)
    public String locationCode;
}
