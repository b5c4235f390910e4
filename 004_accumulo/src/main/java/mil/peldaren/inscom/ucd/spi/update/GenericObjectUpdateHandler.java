package mil.peldaren.inscom.ucd.spi.update;

import mil.peldaren.inscom.iep.domain.model.objects.GenericObject;

/**
 * Runs after a GenericObject has been written.
 */
public interface GenericObjectUpdateHandler extends Handler<GenericObject> {
}
