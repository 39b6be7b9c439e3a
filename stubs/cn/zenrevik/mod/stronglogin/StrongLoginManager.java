// Stand-in for the sign-in service's forced-login strategy (outside code, a server): the strategy
// is always none.
package cn.zenrevik.mod.stronglogin;

import login.LoginState;
import strategy.StrategyInfo;

/**
 * 强登策略管理。The strategy is handed out by the music service's server, which nothing here
 * asks, so the current strategy is {@link StrategyInfo#NONE}: no forced-login dialog is asked
 * for and playback is never blocked.
 */
public class StrongLoginManager {
    private static final StrongLoginManager INSTANCE = new StrongLoginManager();

    private StrategyInfo strategy = StrategyInfo.NONE;

    public static StrongLoginManager getInstance() {
        return INSTANCE;
    }

    public StrategyInfo getStrategy() {
        return strategy;
    }

    /**
     * The strategy applies only while nobody is signed in.
     */
    public StrategyInfo checkStrategy(boolean fromPlay) {
        return LoginState.isLoggedIn() ? StrategyInfo.NONE : strategy;
    }

    /**
     * A strategy asks for the dialog once; after it has been acted on it is used up.
     */
    public void updateState() {
        strategy = StrategyInfo.NONE;
    }

    /**
     * Playback waits while a strategy asks for sign-in.
     */
    public boolean isBlocking(boolean fromPlay) {
        return checkStrategy(fromPlay).shouldShow();
    }
}
