/*
 * Builds itself from a JSON object. The return code and message are always read, while expire_t
 * and the si and _ssck_ cookie objects are read only when all three keys are present.
 */
package jp.co.cyleza.bean;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BeanSign {
    private String return_message;
    private String return_code;
    private String expire_t;
    private ArrayList<SessionCookie> si;
    private ArrayList<SessionCookie> _ssck_;


    /**
     * getString throws JSONException when return_code or return_message is missing, so such input
     * fails construction instead of leaving nulls.
     */
    public BeanSign(JSONObject jsonobject) throws JSONException
    {
        this.return_code = jsonobject.getString("return_code");
        this.return_message = jsonobject.getString("return_message");

        // If any of the three keys is absent, expire_t and both lists stay null, so callers of
        // getSi and getSsck must check for null.
        if (jsonobject.has("expire_t") &&
                jsonobject.has("si") &&
                jsonobject.has("_ssck_")) {

            this.expire_t = jsonobject.getString("expire_t");

            JSONObject si = jsonobject.getJSONObject("si");
            JSONObject _ssck_ = jsonobject.getJSONObject("_ssck_");

            // Each list receives exactly one SessionCookie built from the nested object's name and
            // value, and a missing name or value throws JSONException.
            this.si = new ArrayList<SessionCookie>();
            this._ssck_ = new ArrayList<SessionCookie>();

            SessionCookie si_session      = new SessionCookie(si.getString("name"),si.getString("value"));
            SessionCookie si_session_ssck = new SessionCookie(_ssck_.getString("name"),_ssck_.getString("value"));

            this.si.add(si_session);
            this._ssck_.add(si_session_ssck);
        }
    }

    public String         getReturn_message(){return return_message;}
    public void           setReturn_message(String return_message){this.return_message = return_message; }
    public String         getExpire_t(){return expire_t;}
    public void           setExpire_t(String expire_t){this.expire_t = expire_t; }
    public ArrayList<SessionCookie> getSi(){return si; }
    public void           setSi(ArrayList<SessionCookie> si){
        this.si = si;
    }
    public ArrayList<SessionCookie> getSsck(){return _ssck_; }
    public void           setSsck(ArrayList<SessionCookie> ssck){this._ssck_ = ssck;}
    public String         getReturn_code(){return return_code; }
    public void           setReturn_code(String return_code){this.return_code = return_code; }

}
