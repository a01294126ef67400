/*
 * Keeps an insertion-ordered map of WebViews, keyed however the caller chooses, beside a channel
 * fixed at construction.
 */
package unnamed;

import java.util.LinkedHashMap;

/**
 * The covenant bridge's WebViews and its channel.
 */
public final class CovenantHolder {
    public final LinkedHashMap webViews = new LinkedHashMap();
    public final ChannelRegistry channel;

    public CovenantHolder(ChannelRegistry channel) {
        this.channel = channel;
    }
}
