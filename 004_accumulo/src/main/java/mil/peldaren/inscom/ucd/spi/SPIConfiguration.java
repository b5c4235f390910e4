package mil.peldaren.inscom.ucd.spi;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings for the update-handler SPI, read by DynamicHandlerModule. Each named class is created by
 * Guice and joins the handler set of every update handler interface it implements. A new instance
 * names no handlers.
 */
public class SPIConfiguration {

    private List<String> handlerClassNames = new ArrayList<>();

    public List<String> getHandlerClassNames() {
        return handlerClassNames;
    }
    public void setHandlerClassNames(List<String> handlerClassNames) {
        this.handlerClassNames = handlerClassNames;
    }

}
