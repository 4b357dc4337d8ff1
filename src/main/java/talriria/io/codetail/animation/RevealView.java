package talriria.io.codetail.animation;

/**
 * A layout that can clip one child to a growing or shrinking reveal circle.
 */
public interface RevealView {
    void setRevealRadius(float radius);

    float getRevealRadius();
}
