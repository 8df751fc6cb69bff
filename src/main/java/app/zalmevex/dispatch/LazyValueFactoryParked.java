// Parked (not compiled; its include file leaves it out): the first-commit lines of the kinds
// that no compiled file creates (only kinds 3 and 15 are), moved here verbatim from the file named
// below. They go back in place once their classes (app.theme.ColorSet, app.values.DefaultFactory,
// h0.H0_2, X8.h_2, X8.a_2) exist.
// line 5 of app/zalmevex/dispatch/LazyValueFactory.java
import h0.H0_2;
// line 15 of app/zalmevex/dispatch/LazyValueFactory.java
import app.theme.ColorSet;
// line 16 of app/zalmevex/dispatch/LazyValueFactory.java
import app.values.DefaultFactory;
// lines 43-46 of app/zalmevex/dispatch/LazyValueFactory.java
                H0_2 dispatcher;

                dispatcher = X8.h_2.h;
                return X8.a_2.a();
// lines 54-56 of app/zalmevex/dispatch/LazyValueFactory.java
                // The same value fills all four ColorSet slots.
                final long j = J0.t_2.g;
                return new ColorSet(j, j, j, j);
// lines 60-60 of app/zalmevex/dispatch/LazyValueFactory.java
                return DefaultFactory.create();
// lines 64-64 of app/zalmevex/dispatch/LazyValueFactory.java
                return DefaultFactory.create();
// lines 68-68 of app/zalmevex/dispatch/LazyValueFactory.java
                return DefaultFactory.create();
// lines 83-83 of app/zalmevex/dispatch/LazyValueFactory.java
                return DefaultFactory.create();
