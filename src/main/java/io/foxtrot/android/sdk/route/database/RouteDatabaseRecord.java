/*
 * An empty DBFlow query model adding nothing to BaseQueryModel.
 */
package io.foxtrot.android.sdk.route.database;

import com.raizlabs.android.dbflow.structure.BaseQueryModel;

public class RouteDatabaseRecord extends BaseQueryModel {
}
