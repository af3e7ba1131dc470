/*
 * Wraps an MPXJ project file. The constructor copies the file's tasks, resources and assignments
 * into lists once, after filling each task's resource-name text from the assignments. Later calls
 * use the per-task visibility flags and formats held in the shared ProjectContext: applyFilter
 * marks tasks shown or hidden, and configureFormats builds the currency format from the project
 * header. Most other methods pass straight through to the file. addAssignments adds to the
 * assignment list without duplicates.
 */
package com.brabeza;

import java.io.IOException;
import java.util.Currency;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.sf.mpxj.Filter;
import net.sf.mpxj.GenericCriteria;
import net.sf.mpxj.ProjectCalendar;
import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.ProjectHeader;
import net.sf.mpxj.Resource;
import net.sf.mpxj.ResourceAssignment;
import net.sf.mpxj.SubProject;
import net.sf.mpxj.Task;
import net.sf.mpxj.ViewState;
import net.sf.mpxj.mspdi.MSPDIWriter;

class ProjectModel {

  /**
   * Backing project; most getters delegate to it, and writeFile saves it as a whole.
   */
  private ProjectFile file;
  private LinkedList<Task> tasks;
  private LinkedList<Resource> resources;
  private LinkedList<ResourceAssignment> assignments;
  /**
   * Shared state holder whose task flags, locale, currency format, filter model and read-only
   * state are read or changed by applyFilter, configureFormats, addFilter and
   * setResourceSubProject.
   */
  final ProjectContext context;
  /**
   * Filled once by the static block; entry 0 is the empty-project error message, and entries 1 and
   * 2 go into the currency pattern.
   */
  private static final String[] strings;

  ProjectModel(ProjectContext projectContext, ProjectFile projectFile)
      throws ProjectException
  {
    boolean flag = Settings.disabled;
    context = projectContext;
    file = projectFile;
    // Built before the task loop because each kept task's resource-name text is read from this map
    // by unique ID.
    HashMap<Integer, String> resourceNames = buildResourceNames();
    // A file with no tasks is rejected before any list is created, so a constructed model always
    // came from a file with at least one task.
    if (projectFile.getAllTasks().size() == 0) {
      throw new ProjectException(new Exception(), strings[0]);
    }
    tasks = new LinkedList<>();
    Iterator iterator = projectFile.getAllTasks().iterator();
    Object current = null;
    boolean pending = false;
    while (iterator.hasNext())
    {
      Task task = (Task)iterator.next();
      current = task.getName();
      if (flag) {
        pending = true;
        break;
      }
      // A null name becomes empty text, so the length check below and later readers never see
      // null.
      if (current == null) {
        task.setName("");
      }
      String names = resourceNames.get(task.getUniqueID());
      // Tasks with no assignment get empty text rather than null.
      task.setResourceNames(names == null ? "" : names);
      // A task is dropped only when it has both an empty name and no start date; for example, name
      // "" with a start date set is still kept.
      if (((task.getName() == null) || (task.getName().length() == 0)) && (task.getStart() == null))
      {
        continue;
      }
      tasks.add(task);
    }
    if (!pending)
    {
      resources = new LinkedList<>();
      Iterator<Resource> resourceIterator = projectFile.getAllResources().iterator();
      while (resourceIterator.hasNext())
      {
        Resource resource = resourceIterator.next();
        resources.add(resource);
        if (flag) {
          break;
        }
      }
      assignments = new LinkedList<>();
      // The task iterator variable is reused here, and the loop below consumes it.
      iterator = projectFile.getAllResourceAssignments().iterator();
    }
    // a pending value is added as an assignment; with the flag set only one is handled
    while (true)
    {
      if (pending)
      {
        ResourceAssignment assignment = (ResourceAssignment)current;
        // The membership check keeps the assignment list free of repeats, as judged by
        // ResourceAssignment equality.
        if (!assignments.contains(assignment)) {
          assignments.add(assignment);
        }
        if (flag) {
          return;
        }
        pending = false;
      }
      else if (iterator.hasNext())
      {
        current = iterator.next();
        pending = true;
      }
      else
      {
        return;
      }
    }
  }

  final LinkedList<Task> getTasks()
  {
    return tasks;
  }

  /**
   * Maps each task's unique ID to text built from its assignments' resource names, in file order.
   * An assignment without a resource counts as an empty name.
   */
  private HashMap<Integer, String> buildResourceNames()
  {
    boolean flag = Settings.disabled;
    HashMap<Integer, String> names = new HashMap<>();
    for (ResourceAssignment assignment : file.getAllResourceAssignments())
    {
      String value = "";
      Integer uniqueID = assignment.getTask().getUniqueID();
      String resourceName = assignment.getResource() == null ? "" : assignment.getResource().getName();
      if (flag) {
        return names;
      }
      // The first assignment of a task stores its name as is; later ones add only non-empty names
      // onto the stored text.
      if (names.containsKey(uniqueID)) {
        value = names.get(uniqueID);
        if ((resourceName != null) && (resourceName.length() > 0)) {
          value = value + "" + resourceName;
          if (flag)
            value = resourceName;
        }
      }
      else {
        value = resourceName;
      }
      names.put(uniqueID, value);
      if (flag)
        break;
    }

    return names;
  }

  /**
   * With a null filter every task is shown. Otherwise matching tasks are shown, and so are their
   * ancestors when the filter asks for related summary rows. The flags live in the context, so a
   * task already marked visible, whether by a child's ancestor walk or by an earlier call, is
   * never hidden here.
   */
  void applyFilter(Filter filter)
  {
    boolean flag = Settings.disabled;
    for (Task task : tasks) {
      if (filter != null)
      {
        boolean matched = false;
        if (filter.evaluate(task, null))
        {
          TaskFlags.setVisible(ProjectContext.getTaskFlags(context), task.getUniqueID(),
                  true);
          matched = true;
          if (filter.getShowRelatedSummaryRows()) {
            // Walks up to the root, showing every summary task above the match.
            for (Task parent = task.getParentTask(); parent != null; parent = parent.getParentTask())
            {
              TaskFlags.setVisible(ProjectContext.getTaskFlags(context), parent.getUniqueID(),
                      true);
              if (flag) {
                break;
              }
            }
            if (flag) {
              matched = false;
            }
          }
        }
        // Hides a non-matching task only if nothing has made it visible yet.
        if (!matched && !TaskFlags.isVisible(ProjectContext.getTaskFlags(context),
                      task.getUniqueID())) {
          TaskFlags.setVisible(ProjectContext.getTaskFlags(context), task.getUniqueID(),
                  false);
          if (flag) {
            TaskFlags.setVisible(ProjectContext.getTaskFlags(context), task.getUniqueID(),
                    true);
          }
        }
      }
      else {
        TaskFlags.setVisible(ProjectContext.getTaskFlags(context), task.getUniqueID(),
                true);
      }
      if (flag)
        return;
    }
  }

  /**
   * Forces the locale to English, then takes the separators and currency symbol from the project
   * header when a file is present. Periods in the symbol become spaces before the pattern is built
   * from the symbol, the separators and string entries 2 and 1.
   */
  void configureFormats()
  {
    ProjectContext.setLocale(context, Locale.ENGLISH);
    char decimalSeparator = '.';
    char thousandsSeparator = ',';
    String currencySymbol = "";
    if (null != file) {
      ProjectHeader header = file.getProjectHeader();
      decimalSeparator = header.getDecimalSeparator();
      thousandsSeparator = header.getThousandsSeparator();
      currencySymbol = header.getCurrencySymbol().replace('.', ' ');
    }
    ProjectContext.setCurrencyFormat(context, new DurationFormat(currencySymbol + ""
            + ',' + strings[2] + '.' + strings[1], decimalSeparator, thousandsSeparator));
    // Any exception from the currency lookup is swallowed, leaving the format as built.
    try {
      ProjectContext.getCurrencyFormat(context).setCurrency(Currency
              .getInstance(ProjectContext.getLocale(context)));
    } catch (Exception exception) {
    }
  }

  /**
   * Appends each new assignment once; ones already in the list are skipped.
   */
  void addAssignments(LinkedList<ResourceAssignment> list)
  {
    boolean flag = Settings.disabled;
    for (ResourceAssignment assignment : list) {
      if (!assignments.contains(assignment)) {
        assignments.add(assignment);
      }
      if (flag)
        break;
    }
  }

  ProjectHeader getProjectHeader()
  {
    return file.getProjectHeader();
  }

  /**
   * Returns a new list of only the calendars with no parent, in the file's order.
   */
  List getBaseCalendars()
  {
    List<ProjectCalendar> calendars = new LinkedList<>();
    for (ProjectCalendar calendar : file.getCalendars()) {
      if (calendar.getParent() == null) {
        calendars.add(calendar);
      }
    }
    return calendars;
  }

  LinkedList<Resource> getResources()
  {
    return resources;
  }

  LinkedList<ResourceAssignment> getAssignments()
  {
    return assignments;
  }

  Map getTaskFieldAliasMap()
  {
    return file.getTaskFieldAliasMap();
  }

  List getTaskFilters()
  {
    return file.getAllTaskFilters();
  }

  Filter findFilter(String name)
  {
    return file.getFilterByName(name);
  }

  List getViews()
  {
    return file.getViews();
  }

  ViewState getViewState()
  {
    return file.getViewState();
  }

  GenericCriteria createFilterCriteria()
  {
    return new GenericCriteria(file);
  }

  /**
   * Registers the filter both in the file and in the context's filter model, keeping the two in
   * step.
   */
  void addFilter(Filter filter)
  {
    file.addFilter(filter);
    ProjectContext.getFilterModel(context).addFilter(filter);
  }

  /**
   * Saves the whole project in MSPDI XML form to the given path.
   */
  void writeFile(String fileName) throws IOException
  {
    new MSPDIWriter().write(file, fileName);
  }

  SubProject getResourceSubProject()
  {
    return file.getResourceSubProject();
  }

  /**
   * Ignored in read-only mode or when a resource subproject already exists, so an existing one is
   * never replaced.
   */
  void setResourceSubProject(SubProject subProject) {
    if ((!ProjectContext.isReadOnly(context)) && 
      (getResourceSubProject() == null))
      file.setResourceSubProject(subProject);
  }

  // Decodes the string table
  static
  {
    String[] decoded = new String[3];

    char[] chars = "".toCharArray();
    int index = 0;
    while (index < chars.length) {
      chars[index] = (char)(chars[index] ^ (index % 5 == 0 ? 47 : index % 5 == 1 ? 47
              : index % 5 == 2 ? 79 : index % 5 == 3 ? 40 : 25));
      index++;
    }
    decoded[0] = new String(chars).intern();

    chars = "".toCharArray();
    index = 0;
    while (index < chars.length) {
      chars[index] = (char)(chars[index] ^ (index % 5 == 0 ? 47 : index % 5 == 1 ? 47
              : index % 5 == 2 ? 79 : index % 5 == 3 ? 40 : 25));
      index++;
    }
    decoded[1] = new String(chars).intern();

    chars = "".toCharArray();
    index = 0;
    while (index < chars.length) {
      chars[index] = (char)(chars[index] ^ (index % 5 == 0 ? 47 : index % 5 == 1 ? 47
              : index % 5 == 2 ? 79 : index % 5 == 3 ? 40 : 25));
      index++;
    }
    decoded[2] = new String(chars).intern();

    // The table is published only after all three entries are built, so the constructor and
    // configureFormats always see it complete.
    strings = decoded;
  }
}
