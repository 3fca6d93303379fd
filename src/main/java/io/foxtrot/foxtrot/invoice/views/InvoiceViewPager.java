package io.foxtrot.foxtrot.invoice.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import io.foxtrot.foxtrot.R;

/**
 * The pages of an invoice stop: the SKU summary, the full invoices and the summary by payment method.
 */
public class InvoiceViewPager extends ViewPager {
  private final RecyclerView skuRecycler;
  private final RecyclerView fullInvoiceRecycler;
  private final RecyclerView financialSummaryRecycler;
  private final InvoicePagesAdapter pagesAdapter;

  public InvoiceViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    skuRecycler = createRecycler(context, R.id.invoice_sku_recycler);
    fullInvoiceRecycler = createRecycler(context, R.id.invoice_full_recycler);
    financialSummaryRecycler = createRecycler(context, R.id.invoice_financial_recycler);
    financialSummaryRecycler.setLayoutManager(new LinearLayoutManager(context));
    pagesAdapter = new InvoicePagesAdapter(context);
    setAdapter(pagesAdapter);
  }

  private static RecyclerView createRecycler(Context context, int id) {
    RecyclerView recycler = new RecyclerView(context);
    recycler.setId(id);
    recycler.setLayoutParams(new LayoutParams());
    return recycler;
  }

  public RecyclerView getSKURecycler() {
    return skuRecycler;
  }

  public RecyclerView getFullInvoiceRecycler() {
    return fullInvoiceRecycler;
  }

  public RecyclerView getFinancialSummaryRecycler() {
    return financialSummaryRecycler;
  }

  /**
   * Shows or removes the page of the summary by payment method.
   */
  public void setFinancialSummaryVisible(boolean visible) {
    pagesAdapter.setFinancialSummaryVisible(visible);
  }

  private final class InvoicePagesAdapter extends PagerAdapter {
    private final Context context;
    private boolean financialSummaryVisible = true;

    InvoicePagesAdapter(Context context) {
      this.context = context;
    }

    void setFinancialSummaryVisible(boolean visible) {
      financialSummaryVisible = visible;
      notifyDataSetChanged();
    }

    private RecyclerView getPage(int position) {
      switch (position) {
        case 0:
          return skuRecycler;
        case 1:
          return fullInvoiceRecycler;
        default:
          return financialSummaryRecycler;
      }
    }

    @Override
    public int getCount() {
      return financialSummaryVisible ? 3 : 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
      switch (position) {
        case 0:
          return context.getString(R.string.sku_summary);
        case 1:
          return context.getString(R.string.full_invoices);
        default:
          return context.getString(R.string.financial_summary);
      }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
      RecyclerView page = getPage(position);
      if (page.getParent() == null) {
        container.addView(page);
      }
      return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
      container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
      return object == financialSummaryRecycler && !financialSummaryVisible ? POSITION_NONE : POSITION_UNCHANGED;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
      return view == object;
    }
  }
}
