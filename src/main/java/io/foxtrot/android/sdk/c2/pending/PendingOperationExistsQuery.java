package io.foxtrot.android.sdk.c2.pending;

import com.raizlabs.android.dbflow.config.b_2;
import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.Where;

import io.foxtrot.android.sdk.operations.models.FlowPendingOperation;
import io.foxtrot.android.sdk.operations.models.FlowPendingOperationAdapter;
import io.foxtrot.common.core.network.models.NamedOperation;
import io.foxtrot.deps.annimon.stream.function.Function;

public final class PendingOperationExistsQuery implements Function {
    public final String queueGroup;
    public final NamedOperation request;

    public PendingOperationExistsQuery(String str, NamedOperation namedOperation) {
        this.queueGroup = str;
        this.request = namedOperation;
    }

    @Override
    public final Object apply(Object obj) {
        b_2 wrapper = (b_2) obj;

        From from = new From<>(new Select(FlowPendingOperationAdapter.idProperty), FlowPendingOperation.class);

        Where whereConditionBuilder = new Where(from, FlowPendingOperationAdapter.queueGroupProperty.j(queueGroup));

        whereConditionBuilder.p(FlowPendingOperationAdapter.operationProperty.e(request.getOperation()));

        whereConditionBuilder.r(1);

        return ((FlowPendingOperation) whereConditionBuilder.o()) != null;
    }
}
