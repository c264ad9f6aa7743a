package b.b.b.a.a;

/**
 * Stand-in for the ad SDK's ad request, built as new d(new d.a_2(), null). It carries nothing.
 */
public class d {
    public static class a_2 {
    }

    public d(a_2 builder, Object extra) {
    }
}
