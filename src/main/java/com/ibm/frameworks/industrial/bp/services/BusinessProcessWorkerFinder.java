package com.ibm.frameworks.industrial.bp.services;

import com.ibm.exception.TransientException;
import com.ibm.frameworks.industrial.bp.config.BusinessProcessConfiguration;
import com.ibm.frameworks.industrial.bp.services.mockworker.MockBusinessProcessWorker;

import java.lang.reflect.Constructor;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Helper class to locate and construct Business Process worker as configured.
 * 
 * This class reads the configured worker class name, and uses it to
 * locate and create a functional class to implement the various methods of {@link BusinessProcessServiceHandler}.
 * 
 */
public class BusinessProcessWorkerFinder {

  static Logger logger = Logger.getLogger(BusinessProcessWorkerFinder.class.getName());

  /**
   * Locate worker class
   * @return worker class as configured.
   * @throws TransientException if the worker class cannot be loaded or constructed.
   */
  public static IBusinessProcessWorker getBPWorker() throws TransientException {
    // A configured class that does not implement IBusinessProcessWorker fails at the cast in
    // getWorker, which throws TransientException.
    String workerClassName = BusinessProcessConfiguration.getBusinessProcessWorkerClassName();
    return (IBusinessProcessWorker)getWorker(workerClassName);
  }

  private static Object getWorker(String workerClassName) throws TransientException {

    IBusinessProcessWorker theWorker = null;
    logger.fine("get BusinesProcessWorker ");
    Class workerClass;
    try {
      // the worker class is loaded through the class loader of the mock worker
      MockBusinessProcessWorker dummy = new MockBusinessProcessWorker();
      logger.fine("Got dummy " + dummy);
      workerClass = dummy.getClass().getClassLoader().loadClass(workerClassName);
    } catch (ClassNotFoundException e) {
      logger.severe("Cannot load " + workerClassName);
      throw new TransientException("Cannot load " + workerClassName);
    }

    Constructor ctor;
    try {
      // getConstructor finds only a public no-arg constructor, which is why implementations must
      // declare one.
      ctor = workerClass.getConstructor();
    } catch (Exception e) {
      logger.severe("Cannot load () constructor " + e);
      throw new TransientException("Cannot load () constructor " + e);
    }
    try {
      // Exceptions thrown inside the worker's constructor arrive wrapped in
      // InvocationTargetException.
      theWorker = (IBusinessProcessWorker)ctor.newInstance();
    } catch (Exception e) {
      logger.severe("Cannot construct worker " + e);
      throw new TransientException("Cannot load () constructor " + e);
    }
    if (logger.isLoggable(Level.FINE)) {
      logger.fine("worker " + workerClassName + " = " + theWorker);
    }
    return theWorker;
  }

}
