/*
 * Builds search dialog controllers for callers that pass a type code.
 */
package sg.bigo.xhalo.iheima.search;

import android.app.Activity;

@Deprecated
@SuppressWarnings("deprecation")
public class SearchDialogFactory {

  public static int TYPE_FIRST = 0;

  public static int TYPE_SECOND = 1;

  public static int TYPE_THIRD = 2;

  @Deprecated
  public static SearchDialogController createDialog(Activity context, int type) {
    SearchDialogController controller = null;
    // Every value, including unknown ones, yields a new DefaultSearchDialog; the cases match the
    // literals 0, 1 and 2, not the reassignable TYPE_ fields.
    switch (type) {
    case 0: {
      controller = new DefaultSearchDialog(context);
      break;
    }
    case 1: {
      controller = new DefaultSearchDialog(context);
      break;
    }
    case 2: {
      controller = new DefaultSearchDialog(context);
      break;
    }
    default:
      controller = new DefaultSearchDialog(context);
      break;
    }
    return controller;
  }
}
