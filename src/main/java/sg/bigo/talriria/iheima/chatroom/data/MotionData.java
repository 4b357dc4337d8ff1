/*
 * Plain holder for grid items: parallel lists of texts and icon resource ids, plus index, offset
 * and total.
 */
package sg.bigo.talriria.iheima.chatroom.data;

import java.util.ArrayList;

public class MotionData {
    public int index;
    public int offset;
    public ArrayList<String> texts = new ArrayList();
    public ArrayList<Integer> icons = new ArrayList();
    public int total;
}
