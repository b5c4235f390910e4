/*
 * Turns configured class names into Guice set bindings. configure first resolves and checks the
 * names once, then creates one Multibinder per handler type and adds each class that implements
 * that type. A bad name is reported with addError and skipped. The remaining names are still
 * checked, so every problem is recorded before injector creation fails. The bindings point at
 * classes, so Guice constructs the handlers itself.
 */
package mil.peldaren.inscom.ucd.spi.modules;

import com.google.inject.AbstractModule;
import com.google.inject.multibindings.Multibinder;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import mil.peldaren.inscom.ucd.spi.SPIConfiguration;
import mil.peldaren.inscom.ucd.spi.update.ConceptAssociationUpdateHandler;
import mil.peldaren.inscom.ucd.spi.update.ConceptUpdateHandler;
import mil.peldaren.inscom.ucd.spi.update.GenericObjectUpdateHandler;
import mil.peldaren.inscom.ucd.spi.update.PredicateAssociationUpdateHandler;
import mil.peldaren.inscom.ucd.spi.update.PredicateUpdateHandler;
import mil.peldaren.inscom.ucd.spi.update.SourceUpdateHandler;
import mil.peldaren.inscom.ucd.spi.update.StatementUpdateHandler;
import mil.peldaren.inscom.ucd.spi.update.TermUpdateHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Binds the eight update handler sets (Set&lt;TermUpdateHandler&gt; and so on). Each handler class
 * named in the SPIConfiguration is created by Guice and joins the set of every handler type it
 * implements, in the configured order; a class named twice joins once. An empty or null
 * configuration gives empty sets.
 */
public class DynamicHandlerModule extends AbstractModule {
    /**
     * The recognised handler types. An accepted class must implement at least one of them, and
     * each entry gets its own set binding.
     */
    private static final Class<?>[] HANDLER_TYPES = {
            TermUpdateHandler.class,
            StatementUpdateHandler.class,
            SourceUpdateHandler.class,
            PredicateUpdateHandler.class,
            PredicateAssociationUpdateHandler.class,
            GenericObjectUpdateHandler.class,
            ConceptUpdateHandler.class,
            ConceptAssociationUpdateHandler.class };

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * May be null; a null value, or a null name list, binds empty sets.
     */
    private final SPIConfiguration spiConfiguration;

    public DynamicHandlerModule(SPIConfiguration spiConfiguration) {
        this.spiConfiguration = spiConfiguration;
    }

    @Override
    protected void configure() {
        // Loaded once and reused for every type, so a class that implements two types is resolved
        // and checked only once.
        List<Class<?>> handlerClasses = loadHandlerClasses();
        for (Class<?> handlerType : HANDLER_TYPES) {
            bindHandlers(handlerType, handlerClasses);
        }
    }

    private List<Class<?>> loadHandlerClasses() {
        List<Class<?>> handlerClasses = new ArrayList<>();
        if (spiConfiguration == null || spiConfiguration.getHandlerClassNames() == null) {
            return handlerClasses;
        }
        // The LinkedHashSet drops repeated names while keeping the first position of each.
        for (String className : new LinkedHashSet<>(spiConfiguration.getHandlerClassNames())) {
            final Class<?> handlerClass;
            try {
                // Resolved through the thread's context class loader and initialized, so the class
                // need not be visible to this module's own loader.
                handlerClass = Class.forName(className, true, Thread.currentThread().getContextClassLoader());
            } catch (ClassNotFoundException e) {
                // addError records the problem and lets configure carry on. Guice then fails
                // injector creation, reporting every recorded error.
                addError("Update handler class %s not found", className);
                continue;
            }
            // A class that implements none of HANDLER_TYPES would join no set, so it is reported
            // instead of being dropped.
            if (!isHandler(handlerClass)) {
                addError("%s implements no update handler interface", className);
                continue;
            }
            logger.info("Binding update handler " + className);
            handlerClasses.add(handlerClass);
        }
        return handlerClasses;
    }

    private static boolean isHandler(Class<?> handlerClass) {
        for (Class<?> handlerType : HANDLER_TYPES) {
            if (handlerType.isAssignableFrom(handlerClass)) {
                return true;
            }
        }
        return false;
    }

    private <T> void bindHandlers(Class<T> handlerType, List<Class<?>> handlerClasses) {
        // The set binder is created even when no class matches, so Set of handlerType can still be
        // injected, as an empty set.
        Multibinder<T> handlers = Multibinder.newSetBinder(binder(), handlerType);
        for (Class<?> handlerClass : handlerClasses) {
            if (handlerType.isAssignableFrom(handlerClass)) {
                // asSubclass gives the Class<? extends T> that to() needs. The isAssignableFrom
                // check above keeps it from throwing.
                handlers.addBinding().to(handlerClass.asSubclass(handlerType));
            }
        }
    }
}
