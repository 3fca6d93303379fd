// Stand-in for DBFlow 4.x: BaseQueryModel, the base of query models (loaded from query results, never saved).
package com.raizlabs.android.dbflow.structure;

public class BaseQueryModel {
}
