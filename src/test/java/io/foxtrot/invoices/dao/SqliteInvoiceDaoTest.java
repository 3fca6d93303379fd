package io.foxtrot.invoices.dao;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import io.foxtrot.deps.google.gson.JsonParser;
import io.foxtrot.invoices.db.InvoicesDbHelper;
import io.foxtrot.invoices.models.optimized.InvoiceItem;
import io.foxtrot.invoices.models.optimized.OptimizedInvoice;
import io.foxtrot.invoices.remote.InvoiceJsonMapper;

import java.util.Collection;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SqliteInvoiceDaoTest {

  private static final String INVOICE_JSON = "{\"id\": 51, \"client_id\": \"inv-1\", \"waypoint_client_id\": \"wp-1\","
      + " \"payment_method\": \"CASH\", \"invoice_name_attributes\": [{\"key\": \"Customer\", \"value\": \"Acme\"}],"
      + " \"items\": [{\"id\": 61, \"client_id\": \"item-1\", \"delivery_client_id\": \"del-1\", \"name\": \"Milk\","
      + " \"sku\": \"MLK-1\", \"quantity\": 2.0, \"total_price_cents\": 450, \"currency\": \"USD\","
      + " \"display_unit_of_measure\": \"Gallon\"}]}";

  @Test
  public void storedInvoiceItemsReadBackAsReceived() {
    final SqliteInvoiceDao dao = SqliteInvoiceDao.create(
        InvoicesDbHelper.getInstance(RuntimeEnvironment.getApplication()));
    final OptimizedInvoice received = InvoiceJsonMapper.parseInvoice(new JsonParser().parse(INVOICE_JSON).getAsJsonObject());

    dao.saveInvoices("route-1", Collections.singletonList(received));

    final Collection<OptimizedInvoice> stored = dao.getByDeliveries(Collections.singleton("del-1"));
    assertEquals(1, stored.size());
    final InvoiceItem item = stored.iterator().next().getInvoiceItems().iterator().next();
    final InvoiceItem sent = received.getInvoiceItems().iterator().next();
    assertEquals(sent, item);
    assertEquals("MLK-1", item.getNotes());
    assertEquals("Gallon", item.getSku());
    assertEquals("del-1", item.getUnitCode());
    assertEquals(Long.valueOf(450), item.getSequence());
    assertEquals("USD", item.getDescription());
  }
}
