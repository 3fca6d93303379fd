package io.foxtrot.android.sdk.route.database;

import com.raizlabs.android.dbflow.structure.b_2;

public class RouteDatabaseRecord extends b_2 {
}
