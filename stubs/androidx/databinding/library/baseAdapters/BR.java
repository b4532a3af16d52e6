// Stand-in for androidx.databinding.library.baseAdapters.BR, which the data binding compiler generates at build time and
// no served AAR holds. Ids match the tree's own BR classes (_all is 0, the rest count upward alphabetically).
package androidx.databinding.library.baseAdapters;

public class BR {
  public static final int _all = 0;

  public static final int adapter = 1;

  public static final int card = 2;

  public static final int onItemClickListener = 3;

  public static final int viewModel = 4;
}
