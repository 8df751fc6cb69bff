package Q1;

/** The expanded style under the name R8 gave it (c: title, f: text). */
public class u_2 extends styles.NotificationInfo {
    public u_2(int kind) {
        super(kind);
    }
}
