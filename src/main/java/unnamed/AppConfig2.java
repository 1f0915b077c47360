package unnamed;

/** The name the lock-screen settings code gives AppPaths2 (its folders and debug switch). */
public class AppConfig2 extends AppPaths2 {
}
