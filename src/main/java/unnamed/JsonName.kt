package unnamed

/** The JSON field name of a model property: Gson's SerializedName under the name the models use. */
typealias JsonName = com.google.gson.annotations.SerializedName
