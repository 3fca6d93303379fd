package io.foxtrot.android.sdk.operations.models;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.sql.language.p;
import com.raizlabs.android.dbflow.sql.language.s;

public final class FlowPendingOperationAdapter extends com.raizlabs.android.dbflow.structure.e_2 {

    public static final com.raizlabs.android.dbflow.sql.language.u.c_2<String> idProperty = new com.raizlabs.android.dbflow.sql.language.u.c_2<>((Class) FlowPendingOperation.class, "id");

    public static final com.raizlabs.android.dbflow.sql.language.u.c_2<Integer> versionProperty = new com.raizlabs.android.dbflow.sql.language.u.c_2<>((Class) FlowPendingOperation.class, "version");

    public static final com.raizlabs.android.dbflow.sql.language.u.c_2<String> queueGroupProperty = new com.raizlabs.android.dbflow.sql.language.u.c_2<>((Class) FlowPendingOperation.class, "queueGroup");

    public static final com.raizlabs.android.dbflow.sql.language.u.c_2<String> operationProperty = new com.raizlabs.android.dbflow.sql.language.u.c_2<>((Class) FlowPendingOperation.class, "operation");

    public static final com.raizlabs.android.dbflow.sql.language.u.c_2<Long> sequenceProperty = new com.raizlabs.android.dbflow.sql.language.u.c_2<>((Class) FlowPendingOperation.class, "sequence");

    public static final com.raizlabs.android.dbflow.sql.language.u.c_2<String> parametersJsonProperty = new com.raizlabs.android.dbflow.sql.language.u.c_2<>((Class) FlowPendingOperation.class, "parametersJson");

    public static final com.raizlabs.android.dbflow.sql.language.u.c_2<String> authTokenJsonProperty = new com.raizlabs.android.dbflow.sql.language.u.c_2<>((Class) FlowPendingOperation.class, "authTokenJson");

    public static final com.raizlabs.android.dbflow.sql.language.u.c_2<Integer> numRetryProperty = new com.raizlabs.android.dbflow.sql.language.u.c_2<>((Class) FlowPendingOperation.class, "numRetry");

    public static final com.raizlabs.android.dbflow.sql.language.u.a_2[] allColumnProperties = {
            idProperty, versionProperty, queueGroupProperty, operationProperty, sequenceProperty, parametersJsonProperty, authTokenJsonProperty, numRetryProperty};

    public static final com.raizlabs.android.dbflow.sql.language.u.b_2<FlowPendingOperation> queueGroupIndex = new com.raizlabs.android.dbflow.sql.language.u.b_2<>("pendingOpQueueGrpIdx", false, FlowPendingOperation.class, queueGroupProperty);

    public FlowPendingOperationAdapter(com.raizlabs.android.dbflow.config.b_2 databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final String I() {
        return "`FlowPendingOperation`";
    }

    @Override
    public final void o(ContentValues contentValues, Object model) {
        FlowPendingOperation flowPendingOperation = (FlowPendingOperation) model;
        contentValues.put("`id`", flowPendingOperation.id);
        contentValues.put("`version`", flowPendingOperation.version);
        contentValues.put("`queueGroup`", flowPendingOperation.queueGroup);
        contentValues.put("`operation`", flowPendingOperation.operation);
        contentValues.put("`sequence`", flowPendingOperation.sequence);
        contentValues.put("`parametersJson`", flowPendingOperation.parametersJson);
        contentValues.put("`authTokenJson`", flowPendingOperation.authTokenJson);
        contentValues.put("`numRetry`", flowPendingOperation.numRetry);
    }

    @Override
    public final void m(com.raizlabs.android.dbflow.structure.i.d_2 statement, Object model) {
        statement.g(1, ((FlowPendingOperation) model).id);
    }

    @Override
    public final void p(com.raizlabs.android.dbflow.structure.i.d_2 statement, Object model) {
        FlowPendingOperation flowPendingOperation = (FlowPendingOperation) model;
        statement.g(1, flowPendingOperation.id);
        statement.e(2, flowPendingOperation.version);
        statement.g(3, flowPendingOperation.queueGroup);
        statement.g(4, flowPendingOperation.operation);
        statement.e(5, flowPendingOperation.sequence);
        statement.g(6, flowPendingOperation.parametersJson);
        statement.g(7, flowPendingOperation.authTokenJson);
        statement.e(8, flowPendingOperation.numRetry);
        // the id again, for the WHERE clause of the update
        statement.g(9, flowPendingOperation.id);
    }

    @Override
    public final void n(com.raizlabs.android.dbflow.structure.i.d_2 statement, Object model, int i) {
        FlowPendingOperation flowPendingOperation = (FlowPendingOperation) model;
        statement.g(i + 1, flowPendingOperation.id);
        statement.e(i + 2, flowPendingOperation.version);
        statement.g(i + 3, flowPendingOperation.queueGroup);
        statement.g(i + 4, flowPendingOperation.operation);
        statement.e(i + 5, flowPendingOperation.sequence);
        statement.g(i + 6, flowPendingOperation.parametersJson);
        statement.g(i + 7, flowPendingOperation.authTokenJson);
        statement.e(i + 8, flowPendingOperation.numRetry);
    }

    @Override
    public final String y() {
        return "INSERT INTO `FlowPendingOperation`(`id`,`version`,`queueGroup`,`operation`,`sequence`,`parametersJson`,`authTokenJson`,`numRetry`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String C() {
        return "DELETE FROM `FlowPendingOperation` WHERE `id`=?";
    }

    @Override
    public final String L() {
        return "UPDATE `FlowPendingOperation` SET `id`=?,`version`=?,`queueGroup`=?,`operation`=?,`sequence`=?,`parametersJson`=?,`authTokenJson`=?,`numRetry`=? WHERE `id`=?";
    }

    @Override
    public final String z() {
        return "CREATE TABLE IF NOT EXISTS `FlowPendingOperation`(`id` TEXT, `version` INTEGER NOT NULL, `queueGroup` TEXT NOT NULL, `operation` TEXT NOT NULL, `sequence` INTEGER NOT NULL, `parametersJson` TEXT NOT NULL, `authTokenJson` TEXT NOT NULL, `numRetry` INTEGER NOT NULL, PRIMARY KEY(`id`))";
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.language.m f(Object model) {
        FlowPendingOperation flowPendingOperation = (FlowPendingOperation) model;
        com.raizlabs.android.dbflow.sql.language.m m = com.raizlabs.android.dbflow.sql.language.m.m();
        m.k(idProperty.e(flowPendingOperation.id));
        return m;
    }

    @Override
    public final boolean c(Object model, com.raizlabs.android.dbflow.structure.i.h databaseWrapper) {
        FlowPendingOperation flowPendingOperation = (FlowPendingOperation) model;
        p query = b.b.a.k.a0();
        return new s(new com.raizlabs.android.dbflow.sql.language.g<FlowPendingOperation>(query, FlowPendingOperation.class), new com.raizlabs.android.dbflow.sql.language.o[]{f(flowPendingOperation)}).i(databaseWrapper);
    }

    @Override
    public final void j(com.raizlabs.android.dbflow.structure.i.i cursor, Object model) {
        FlowPendingOperation flowPendingOperation = (FlowPendingOperation) model;
        flowPendingOperation.id = cursor.k("id");
        flowPendingOperation.version = cursor.h("version", null);
        flowPendingOperation.queueGroup = cursor.k("queueGroup");
        flowPendingOperation.operation = cursor.k("operation");
        flowPendingOperation.sequence = cursor.j("sequence", null);
        flowPendingOperation.parametersJson = cursor.k("parametersJson");
        flowPendingOperation.authTokenJson = cursor.k("authTokenJson");
        flowPendingOperation.numRetry = cursor.h("numRetry", null);
    }

    @Override
    public final Object k() {
        return new FlowPendingOperation();
    }

    @Override
    public final Class<FlowPendingOperation> e() {
        return FlowPendingOperation.class;
    }
}
