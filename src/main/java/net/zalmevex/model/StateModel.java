/*
 * Records a state entry that names a model id, a type and an operation string, with JSON and
 * parcel conversion. getModel maps the operation string to a model class and asks the attached
 * store for the model with that id. So it is the operation field, not the type, that picks the
 * class to load.
 */
package net.zalmevex.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class StateModel extends BaseModel {
	
	public String type;
	public String modelId;
	public String operation;
	
	public StateModel() {}

	public StateModel(Parcel in) {
        // Parent fields come first, then type, modelId and operation, in the same order
        // writeToParcel writes them.
        super(in);
        this.type = in.readString();
        this.modelId = in.readString();
        this.operation = in.readString();
	}

    @Override
    public JSONObject encode() throws JSONException {
    	
    	JSONObject json = super.encode();

        if(this.type != null) {
            json.put("type", this.type);
        }

        if(this.modelId!=null){
            json.put("model_id",this.modelId);
        }

        if (this.operation != null) {
            json.put("operation", this.operation);
        }

        return json;
    }

    @Override
    public void decode(JSONObject json) throws JSONException {
        
    	super.decode(json);

        if (!json.isNull("type")) {
            // Runs only when the key holds a non-null value, so a missing or null key keeps the
            // current value.
            this.type = json.optString("type", null);
        }

        if (!json.isNull("model_id")) {
            this.modelId = json.optString("model_id", null);
        }

        if (!json.isNull("operation")) {
            this.operation = json.optString("operation", null);
        }

    }
    
    public BaseModel getModel(){
    	
    	// Needs a store, an operation and a model id; if any is missing the result is null.
    	if(this.getStore() == null || this.operation == null || this.modelId == null) return null;
    	
    	Class<? extends BaseModel> clazz = null;
    	
		// Matching is exact and case-sensitive: "Alert" finds no class and leads to null.
		if("alert".equals(this.operation)){
			clazz = AlertModel.class;
		}
		else if("checkin".equals(this.operation)){
			clazz = CheckinModel.class;
		}
		else if("zoneaction".equals(this.operation)){
			clazz = ZoneactionModel.class;
		}
		else if("event".equals(this.operation)){
			clazz = EventModel.class;
		}
		else if("image".equals(this.operation)){
			clazz = ImageModel.class;
		}
		else if("request".equals(this.operation)){
			clazz = RequestModel.class;
		}
		else if("user".equals(this.operation)){
			clazz = UserModel.class;
		}
		else if("zone".equals(this.operation)){
			clazz = ZoneModel.class;
		}
    	
    	// Unknown operation
    	if(clazz == null) return null;
    	
    	// The store's generic lookup types the result by the chosen class. Operation "zone" with
    	// id "42" gives the ZoneModel with that id, or null if there is none.
    	return this.getStore().getModel(modelId, clazz);
    }

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getModelId() {
		return modelId;
	}

	public void setModelId(String modelId) {
		this.modelId = modelId;
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	
    	super.writeToParcel(dest, flags);
    	
        // Must stay in the same order as the reads in the Parcel constructor.
        dest.writeString(this.type);
        dest.writeString(this.modelId);
        dest.writeString(this.operation);
    }

    public static final Parcelable.Creator<StateModel> CREATOR = new Parcelable.Creator<StateModel>() {
        @Override
        public StateModel createFromParcel(Parcel in) {
            return new StateModel(in);
        }

        @Override
        public StateModel[] newArray(int size) {
            return new StateModel[size];
        }
    };
}
